/*
 * Adds runtime wiring to the roaming screen. It copies launch-intent extras into inherited fields,
 * binds the inherited view fields once a layout is set, hooks the buy button to purchase(), and
 * re-declares the event handlers with @Subscribe so the Otto bus reaches them. In onCreate it
 * makes its own notifier current, registers itself on it and reads the extras. It then runs the
 * base onCreate, restores the previous notifier and sets the layout. Each setContentView variant
 * fires the notifier, which calls onViewChanged, and setIntent re-reads the extras.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import ru.melritra.pandora.R;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PandoraRoamingActivity_ extends PandoraRoamingActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Extra keys read by updateSummary. A launcher must put an int, a boolean and a Long under
   * exactly these strings.
   */
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  /**
   * Per-activity notifier. It holds this activity as listener from inject() onward and is fired
   * after each setContentView call.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public PandoraRoamingActivity_() {
    new HashMap<>();
  }

  public static PandoraRoamingActivity_.Builder builder(Fragment fragment) {
    return new PandoraRoamingActivity_.Builder(fragment);
  }

  /**
   * Registration goes to whichever notifier is current, and onCreate has just made that this
   * injector. Extras are read here, so the fields are set before the base onCreate runs.
   */
  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    updateSummary();
  }

  /**
   * Each field changes only when its key is present, so missing keys or null extras keep current
   * values. A DEVICE_ID value that is not a Long fails the cast with ClassCastException.
   */
  private void updateSummary() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey(SELECTED_MENU_EXTRA)) {
        selectedMenu = (int) extras.getInt(SELECTED_MENU_EXTRA);
      }
      if (extras.containsKey(NEED_EXIT_EXTRA)) {
        needExit = (boolean) extras.getBoolean(NEED_EXIT_EXTRA);
      }
      if (extras.containsKey(DEVICE_ID_EXTRA)) {
        deviceId = (Long) extras.getSerializable(DEVICE_ID_EXTRA);
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of another type fails only where the caller assigns it.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    inactiveLayout = (ConstraintLayout) finder.internalFindViewById(R.id.pandoraServicesInactive);
    activeLayout = (LinearLayout) finder.internalFindViewById(R.id.pandoraServicesActive);
    totalPrice = (TextView) finder.internalFindViewById(R.id.totalPrice);
    periodText = (TextView) finder.internalFindViewById(R.id.daysLeftText);
    workStateText = (TextView) finder.internalFindViewById(R.id.workStateText);
    fromDateButton = (TextView) finder.internalFindViewById(R.id.startServiceButton);
    toDateButton = (TextView) finder.internalFindViewById(R.id.finishServiceButton);
    statusText = (TextView) finder.internalFindViewById(R.id.statusText);
    buyButton = (TextView) finder.internalFindViewById(R.id.add);
    if (buyButton != null) {
      buyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PandoraRoamingActivity_.this.purchase();
        }
      });
    }
    initToolbar();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's injector is current only while the base class is created
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // The layout is set after the previous notifier is restored. The overridden setContentView
    // still fires this activity's injector and binds the views.
    setContentView(R.layout.pandora_bundle_roaming);
  }

  @Override
  @Subscribe
  public void onDeviceServiceCreated(DeviceServiceCreated event) {
    super.onDeviceServiceCreated(event);
  }

  @Override
  @Subscribe
  public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
    super.onDeviceServiceDestroyed(event);
  }

  @Override
  @Subscribe
  public void onErrorEvent(ErrorEvent event) {
    super.onErrorEvent(event);
  }

  @Override
  @Subscribe
  public void onErrorTokenEvent(ErrorToken event) {
    super.onErrorTokenEvent(event);
  }

  @Override
  @Subscribe
  public void onNeedTryAgain(NeedTryAgain event) {
    super.onNeedTryAgain(event);
  }

  @Override
  @Subscribe
  public void onSettingsNotSaved(SettingsNotSaved event) {
    super.onSettingsNotSaved(event);
  }

  @Override
  @Subscribe
  public void onSettingsSaved(SettingsSaved event) {
    super.onSettingsSaved(event);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires after the view is set so onViewChanged finds the new layout's views. The
    // other two overloads do the same.
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams lp) {
    super.setContentView(view, lp);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras from the new intent. Keys it lacks keep the values read earlier.
    updateSummary();
  }

  public static class Builder extends ActivityIntentBuilder<PandoraRoamingActivity_.Builder> {

    public Builder(Context context) {
      super(context, PandoraRoamingActivity_.class);
    }

    public Builder(Fragment supportFragment) {
      super(supportFragment.getActivity(), PandoraRoamingActivity_.class);
    }
  }
}
