/*
 * Sets up the data-settings activity at runtime. onCreate registers this object with a private
 * OnViewChangedNotifier, copies intent extras into the inherited fields, runs the base onCreate
 * and then sets the layout. Each setContentView overload fires that notifier, whose callback
 * onViewChanged binds the toolbar and switch and then runs initToolbar, so view lookups happen
 * only once a layout exists. The @Subscribe overrides expose the inherited event handlers to the
 * Otto bus, and Builder creates the launch intent.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataSettingsMotoActivity_ extends DataSettingsMotoActivity
    implements HasViews, OnViewChangedListener {

  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public DataSettingsMotoActivity_() {
    new HashMap<>();
  }

  public static DataSettingsMotoActivity_.Builder builder(Context context) {
    return new DataSettingsMotoActivity_.Builder(context);
  }

  /**
   * This must run while injector is the current notifier, because registerOnViewChangedListener
   * attaches this activity to whichever notifier is current at that moment.
   */
  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  /**
   * Only keys that are present overwrite a field. A missing key or a null extras bundle leaves the
   * inherited default, or the value read earlier, in place.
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
        // getSerializable returns a Serializable, so a value under this key that is not a Long
        // throws ClassCastException here. A stored null gives a null deviceId.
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
    // Both fields are assigned before initToolbar runs, so initToolbar sees the views of the
    // current layout.
    this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
    this.beSentSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.btBeSentSwitch));
    initToolbar();
    initToolbar();
  }

  @Override()
  public void onCreate(Bundle savedInstanceState) {
    // this activity's injector is current only while the base class initialises
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after the previous notifier is restored. setContentView notifies the
    // injector field directly, though, so onViewChanged still fires for this activity.
    setContentView(2131492904);
  }

  @Override
  @Subscribe()
  public void onDeviceServiceCreated(DeviceServiceCreated event) {
    // Otto finds @Subscribe methods only on the registered object's own class. Each inherited
    // handler is therefore redeclared here and delegates to the base.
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
    // Values from a replacement intent take effect here. Keys absent from the new intent keep
    // their old values.
    readExtras();
  }

  public static class Builder
      extends ActivityIntentBuilder<DataSettingsMotoActivity_.Builder> {

    public Builder(Context context) {
      super(context, DataSettingsMotoActivity_.class);
    }

    public Builder(Fragment fragment) {
      // Fragment.getActivity returns null for a detached fragment, so build from an attached one.
      super(fragment.getActivity(), DataSettingsMotoActivity_.class);
    }

  }

}
