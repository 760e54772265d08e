/*
 * Binds CurrentTrackActivity to its layout and its launch intent. onCreate swaps in its own
 * OnViewChangedNotifier, registers itself, reads the intent extras, runs the base onCreate and
 * restores the previous notifier. setContentView then notifies the injector, which calls
 * onViewChanged to look up each view and run initToolbar. Extras are read again whenever setIntent
 * is called, and Builder makes intents aimed at this class.
 */
package ru.melritra.pandora.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrentTrackActivity_ extends CurrentTrackActivity
    implements HasViews, OnViewChangedListener {
    /**
     * Extra keys read by loadExtras; a launching intent must use these exact strings.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Collects this activity as a listener during onCreate, then calls onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public CurrentTrackActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for building an intent that starts this class.
     */
    public static Builder intent(Context context) {
        return new Builder(context);
    }

    /**
     * Registration goes to whichever notifier is current, so this must run while injector is
     * installed in onCreate. The Bundle is not used.
     */
    private void initInjection(Bundle savedInstanceState){
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Copies only the keys that are present; missing keys leave selectedMenu, needExit and
     * deviceId unchanged, and an intent with no extras changes nothing. deviceId is read as a
     * Serializable and cast to Long.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }

        }
    }

    @Override
    @Subscribe
    public void onCurrentTrackUpdated(CurrentTrackUpdated ev) {
        super.onCurrentTrackUpdated(ev);
    }

    @Override
    @Subscribe
    public void onDeviceModeChanged(DeviceModeChanged event) {
        super.onDeviceModeChanged(event);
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

    /**
     * The order matters. The notifier swap and the extras load come before super.onCreate, so the
     * extras are in place when the base setup runs. The previous notifier is restored before
     * setContentView, which reaches onViewChanged through injector.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(2131492902);
    }

    /**
     * Each setContentView overload notifies injector afterwards, so any new content rebinds the
     * views and runs initToolbar again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * View lookup used by onViewChanged; it delegates to the activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Binds the toolbar and text views by id, then calls initToolbar, which writes statusText and,
     * through updateTrack, the other views.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        statusText = (TextView) finder.internalFindViewById(R.id.text_status);
        addressText = (TextView) finder.internalFindViewById(R.id.text_address);
        speedText = (TextView) finder.internalFindViewById(R.id.text_speed);
        fuelText = (TextView) finder.internalFindViewById(R.id.fuel_value_text);
        voltageText = (TextView) finder.internalFindViewById(R.id.voltage_value_text);
        outTempText = (TextView) finder.internalFindViewById(R.id.text_out_temp);
        engineTempText = (TextView) finder.internalFindViewById(R.id.text_engine_temp);
        cabinTempText = (TextView) finder.internalFindViewById(R.id.text_cabin_temp);
        lengthText = (TextView) finder.internalFindViewById(R.id.text_track_length);
        LinearLayout trackData = (LinearLayout) finder.internalFindViewById(R.id.ll_track_data);
        initToolbar();
    }

    /**
     * Keeps the extra fields in step with an intent replaced at runtime.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Intent builder fixed to this class; the Fragment constructor takes its context from the
     * fragment's activity.
     */
    public static class Builder extends unnamed.ActivityIntentBuilder<CurrentTrackActivity_.Builder> {

        public Builder(Context context) {
            super(context, CurrentTrackActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), CurrentTrackActivity_.class);
        }
    }
}
