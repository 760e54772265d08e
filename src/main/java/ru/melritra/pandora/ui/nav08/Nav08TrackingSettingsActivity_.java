/*
 * Builds the runnable form of the tracking settings screen on top of
 * Nav08TrackingSettingsActivity. It copies the selected menu, exit flag and device id from the
 * intent into base-class fields before the base onCreate runs. Setting the layout fires this
 * instance's notifier, which binds the switch, labels and seek bars that onSettingsLoaded later
 * reads, and then sets up the toolbar. The bus handlers are re-declared with @Subscribe and pass
 * each event on, and a nested builder produces intents for this class.
 */
package ru.melritra.pandora.ui.nav08;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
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

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class Nav08TrackingSettingsActivity_ extends Nav08TrackingSettingsActivity
        implements HasViews, OnViewChangedListener {
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    /**
     * This notifier belongs to this instance alone, and all three setContentView overloads fire
     * it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public Nav08TrackingSettingsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is replaced only for the span of super.onCreate and restored
        // straight after, so the listener registration in initFromBundle lands on this instance's
        // injector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set after the notifier swap is undone. The call goes through the override
        // below and triggers onViewChanged.
        setContentView(R.layout.activity_nav08_tracking_settings);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    public static TrackingSettingsIntentBuilder createIntent(Context context) {
        return new TrackingSettingsIntentBuilder(context);
    }

    /**
     * A null extras bundle or a missing key leaves the matching field unchanged. The device id
     * must be a Long, or the cast throws.
     */
    private void injectExtras() {
        Bundle intent_extras = getIntent().getExtras();
        if (intent_extras != null) {
            if (intent_extras.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = intent_extras.getInt(SELECTED_MENU_EXTRA);
            }
            if (intent_extras.containsKey(NEED_EXIT_EXTRA)) {
                needExit = intent_extras.getBoolean(NEED_EXIT_EXTRA);
            }
            if (intent_extras.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = (Long) intent_extras.getSerializable(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are read again so the fields match any intent handed to the activity later.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The views exist once the base call returns, so the notifier can bind them in
        // onViewChanged.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked generic cast of findViewById, and a type mismatch only fails where
        // the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These five fields must be bound before onSettingsLoaded runs, because it uses them
        // without null checks. The toolbar is bound before initToolbar is called.
        toolbar = (Toolbar)finder.internalFindViewById(R.id.toolbar);
        enableBit262144Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_bit_262144_switch);
        accelTimeoutText = (TextView) finder.internalFindViewById(R.id.accel_timeout_text);
        accelTimeoutSeekBar = (SeekBar) finder.internalFindViewById(R.id.accel_timeout_seekbar);
        accelSensitivityText = (TextView) finder.internalFindViewById(R.id.accel_sensitivity_text);
        accelSensitivitySeekBar = (SeekBar) finder.internalFindViewById(R.id.accel_sensitivity_seekbar);
        initToolbar();
    }

    @Subscribe
    @Override
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Subscribe
    @Override
    public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
        super.onDevicesSettingsReceived(event);
    }

    @Subscribe
    @Override
    public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
        super.onPCBaseReadySaveSettingsResponse(event);
    }

    @Subscribe
    @Override
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    /**
     * Intents built here name this class as their target, so the launched screen gets extras
     * injection and view binding.
     */
    public static class TrackingSettingsIntentBuilder extends ActivityIntentBuilder<TrackingSettingsIntentBuilder> {

        public TrackingSettingsIntentBuilder(Context context) {
            super(context, Nav08TrackingSettingsActivity_.class);
        }

        public TrackingSettingsIntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the context, and it is null when the fragment
            // is detached.
            super(fragment.getActivity(), Nav08TrackingSettingsActivity_.class);
        }
    }
}
