/*
 * Adds runtime wiring to the sputnik screen. It copies launch-intent extras into inherited fields,
 * binds the layout's views into the inherited fields, and re-declares the event handlers with
 * @Subscribe for the Otto bus. onCreate makes this class's notifier current, registers on it and
 * reads the extras. It then runs the base onCreate, which loads the sputnik bundle, restores the
 * notifier and sets the layout. Setting the layout fires onViewChanged, which calls initToolbar,
 * so the bundle is already loaded when it is shown.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

@SuppressLint("MissingPermission")
public final class PandoraSputnikActivity_ extends PandoraSputnikActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Keys read by readExtras. Values must be put as an int, a boolean and a Long under these exact
   * strings.
   */
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  /**
   * Listener registry for this activity, fired by every setContentView override.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public PandoraSputnikActivity_() {
    new HashMap<>();
  }

  public static PandoraSputnikActivity_.Builder builder(Fragment fragment) {
    return new PandoraSputnikActivity_.Builder(fragment);
  }

  /**
   * Registration lands in the injector that onCreate made current just before. Extras are read
   * before the base onCreate runs.
   */
  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    readExtras();
  }

  /**
   * Only keys present in the extras overwrite a field, and null extras change nothing. A DEVICE_ID
   * value of another type than Long throws on the cast.
   */
  private void readExtras() {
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
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    LinearLayout info = (LinearLayout) finder.internalFindViewById(R.id.info);
    nameView = (TextView) finder.internalFindViewById(R.id.sputnikName);
    daysView = (TextView) finder.internalFindViewById(R.id.daysLeftText);
    statusView = (TextView) finder.internalFindViewById(R.id.statusText);
    callView = (TextView) finder.internalFindViewById(R.id.callButton);
    initToolbar();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's injector is current only while the base class is created
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // The overridden setContentView fires this class's injector, which triggers onViewChanged and
    // initToolbar.
    setContentView(R.layout.pandora_service_sputnik);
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
    // Fires after the content is set so the lookups see the new views. Each overload follows this
    // order.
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
    // New extras override old ones key by key. Absent keys keep their earlier values.
    readExtras();
  }

  public static class Builder extends ActivityIntentBuilder<PandoraSputnikActivity_.Builder> {

    public Builder(Context context) {
      super(context, PandoraSputnikActivity_.class);
    }

    public Builder(Fragment supportFragment) {
      super(supportFragment.getActivity(), PandoraSputnikActivity_.class);
    }
  }
}
