/*
 * Binds MainActivity to its layout and intent extras. onCreate registers this instance as a view
 * listener and reads the extras before the base onCreate, then sets the activity_main layout. Each
 * setContentView overload fires onViewChanged, which assigns the toolbar, navigation view and
 * drawer fields and then calls initToolbar. Every bus handler is overridden with @Subscribe and
 * simply delegates to MainActivity. IntentBuilder creates intents that target this class.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered during onCreate and fires it from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * Extra keys read by readIntentExtras. NEED_EXIT_EXTRA has the same string that MainActivity
     * puts on the device list intent.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public MainActivity_() {
        new HashMap<>();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar);
        this.navigationView = (NavigationView) finder.internalFindViewById(ru.melritra.pandora.R.id.nav_view);
        this.drawerLayout = (DrawerLayout) finder.internalFindViewById(ru.melritra.pandora.R.id.drawer_layout);
        initToolbar();
    }

    @Override
    @Subscribe
    public void onDeviceModeChanged(DeviceModeChanged deviceModeChanged) {
        super.onDeviceModeChanged(deviceModeChanged);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while the base onCreate runs, so registrations made
        // then go to it, and restores the previous one afterwards. setContentView comes last and
        // fires viewInjector directly.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(ru.melritra.pandora.R.layout.activity_main);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readIntentExtras();
    }

    /**
     * Each field is overwritten only when its key is present, so missing keys keep earlier values.
     * DEVICE_ID_EXTRA is read as a Serializable Long; for example, an extra of 5L sets deviceId to
     * 5.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                this.selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                this.needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                this.deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so a replaced intent updates selectedMenu, needExit and deviceId.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatched view type fails with a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    @Subscribe
    public void OnBleDisconnected(BleDisconnected event) {
        super.OnBleDisconnected(event);
    }

    @Override
    @Subscribe
    public void OnBluetoothControlServiceCreated(BluetoothControlServiceCreated event) {
        super.OnBluetoothControlServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorToken) {
        super.onErrorTokenEvent(errorToken);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgain) {
        super.onNeedTryAgain(needTryAgain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved) {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    /**
     * Returns a builder bound to the given context, for launching this activity with extras.
     */
    public static MainActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new MainActivity_.IntentBuilder(context);
    }

    /**
     * Both constructors fix the target class to MainActivity_. The Fragment form takes its context
     * from getActivity().
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), MainActivity_.class);
        }

    }

}
