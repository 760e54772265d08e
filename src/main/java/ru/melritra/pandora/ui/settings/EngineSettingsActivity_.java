/*
 * Sets up EngineSettingsActivity at runtime. onCreate registers this object with its own
 * OnViewChangedNotifier, copies intent extras into the inherited fields and then sets the layout.
 * Each setContentView overload fires that notifier, whose callback onViewChanged looks up the
 * toolbar, the three switches, the days layout, the five lists and the connection text, and only
 * then runs initToolbar, which attaches adapters to those lists. Event-bus handlers are redeclared
 * with @Subscribe and delegate to the base class, and Builder produces the launching intent.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.PCBaseReadySaveSettingsResponse;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EngineSettingsActivity_ extends EngineSettingsActivity
    implements HasViews, OnViewChangedListener {

  /**
   * These are the same key strings DataSettingsMotoActivity_ uses, so the same extras set up
   * either screen.
   */
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public EngineSettingsActivity_() {
    new HashMap<>();
  }

  public static EngineSettingsActivity_.Builder builder(Context context) {
    return new EngineSettingsActivity_.Builder(context);
  }

  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  /**
   * Runs in onCreate and again on every setIntent. A key that is not present leaves its field
   * unchanged, and a non-Long value under DEVICE_ID_EXTRA fails on the cast.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
        selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
      }
      if (extras_.containsKey(NEED_EXIT_EXTRA)) {
        needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
      }
      if (extras_.containsKey(DEVICE_ID_EXTRA)) {
        deviceId = (Long) extras_.getSerializable(DEVICE_ID_EXTRA);
      }
    }
  }

  @Override()
  public <T extends View> T internalFindViewById(int viewId) {
    return findViewById(viewId);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Every field that initToolbar dereferences is assigned before initToolbar is called at the
    // end. A list or connectionText whose id is missing from the layout would stay null and make
    // initToolbar throw.
    this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
    this.enstartSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.enstartSwitch));
    this.heaterSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.heaterSwitch));
    this.enstartDaysLayout = ((LinearLayout) finder.internalFindViewById(R.id.enstartDaysLayout));
    this.dayScheduleList = ((NotScrollableListView) finder.internalFindViewById(R.id.dayScheduleList));
    this.startParamsList = ((NotScrollableListView) finder.internalFindViewById(R.id.startParamsList));
    this.stopParamsList = ((NotScrollableListView) finder.internalFindViewById(R.id.stopParamsList));
    this.periodList = ((NotScrollableListView) finder.internalFindViewById(R.id.periodList));
    this.turboTimerList = ((NotScrollableListView) finder.internalFindViewById(R.id.turboTimerList));
    this.considerFuelSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.considerFuelSwitch));
    this.connectionText = ((TextView) finder.internalFindViewById(R.id.connectionText));
    initToolbar();
    initToolbar();
  }

  @Override()
  public void onCreate(Bundle savedInstanceState) {
    // this activity's injector is current only while the base class initialises
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    // Registration has to happen inside this window because the static register call attaches this
    // activity to whichever notifier is current.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after the previous notifier is restored. setContentView notifies the
    // injector field itself, so onViewChanged still binds the views here.
    setContentView(2131492908);
  }

  @Override
  @Subscribe()
  public void onDeviceServiceCreated(DeviceServiceCreated event) {
    // Otto discovers @Subscribe methods only on the registered object's own class, so each base
    // handler is repeated here.
    super.onDeviceServiceCreated(event);
  }

  @Override
  @Subscribe()
  public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
    super.onDeviceServiceDestroyed(event);
  }

  @Override
  @Subscribe()
  public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
    super.onDevicesSettingsReceived(event);
  }

  @Override
  @Subscribe()
  public void onErrorEvent(ErrorEvent event) {
    super.onErrorEvent(event);
  }

  @Override
  @Subscribe()
  public void onErrorTokenEvent(ErrorToken event) {
    super.onErrorTokenEvent(event);
  }

  @Override
  @Subscribe()
  public void onNeedTryAgain(NeedTryAgain event) {
    super.onNeedTryAgain(event);
  }

  @Override
  @Subscribe()
  public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
    super.onPCBaseReadySaveSettingsResponse(event);
  }

  @Override
  @Subscribe()
  public void onSettingsNotSaved(SettingsNotSaved event) {
    super.onSettingsNotSaved(event);
  }

  @Override
  @Subscribe()
  public void onSettingsSaved(SettingsSaved event) {
    super.onSettingsSaved(event);
  }

  @Override()
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the base call, so the bound fields always refer to the latest
    // content view.
    injector.notifyViewChanged(((HasViews) this));
  }

  @Override()
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(((HasViews) this));
  }

  @Override()
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(((HasViews) this));
  }

  @Override()
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Fields follow a replacement intent, and keys absent from it keep their old values.
    readExtras();
  }

  public static class Builder
      extends ActivityIntentBuilder<EngineSettingsActivity_.Builder> {

    public Builder(Context context) {
      super(context, EngineSettingsActivity_.class);
    }

    public Builder(Fragment fragment) {
      // getActivity is null for a detached fragment, which would leave the builder without a
      // context.
      super(fragment.getActivity(), EngineSettingsActivity_.class);
    }

  }

}
