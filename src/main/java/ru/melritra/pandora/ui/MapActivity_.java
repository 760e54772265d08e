/*
 * Binds MapActivity to its map layout and intent extras. onCreate registers this instance as a
 * view listener and reads the extras before the base onCreate, then sets the activity_ru_map
 * layout. Each setContentView overload fires onViewChanged, which binds only the toolbar and calls
 * initToolbar; the map fragment is found there rather than here. Bus handlers, including
 * onLastStatusUpdated, are overridden with @Subscribe and delegate to the parent. IntentBuilder
 * creates intents that target this class.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapActivity_ extends MapActivity implements HasViews, OnViewChangedListener {

    /**
     * Fired from each setContentView overload to run onViewChanged on this instance.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * Extra keys shared with MainActivity_. readIntentExtras copies them into the inherited fields
     * when present.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public MapActivity_() {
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
        initToolbar();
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
    public void onLastStatusUpdated(LastStatusUpdated lastStatusUpdated) {
        // Forwards to MapActivity, which ignores other devices and recentres only while the map is
        // not ready.
        super.onLastStatusUpdated(lastStatusUpdated);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier for the duration of the base onCreate and restores the
        // previous one afterwards. The layout is set last and triggers onViewChanged through
        // viewInjector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(ru.melritra.pandora.R.layout.activity_ru_map);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Absent keys leave fields unchanged. DEVICE_ID_EXTRA must hold a Long, because it is cast
        // from getSerializable.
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
    public void setIntent(Intent newIntent) {
        // Re-reading after setIntent lets a replaced intent update the extra fields.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type surfaces as a ClassCastException at the call
        // site.
        return ((T) findViewById(id));
    }

    public static MapActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new MapActivity_.IntentBuilder(context);
    }

    /**
     * Both constructors target MapActivity_. The Fragment form uses the fragment's host activity
     * as the context.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<MapActivity_.IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, MapActivity_.class);
        }

        public IntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), MapActivity_.class);
        }

    }

}
