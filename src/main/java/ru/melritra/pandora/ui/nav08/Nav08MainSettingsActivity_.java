/*
 * Extends the main navigator settings screen with view binding, intent-extra reading and event-bus
 * wiring. During onCreate it makes its own notifier current, registers itself, reads extras, runs
 * the base onCreate and restores the old notifier. Setting the layout then runs notifyViewChanged,
 * so onViewChanged looks up the views, wires both time rows to their dialogs and calls
 * initToolbar. Bus handlers forward unchanged to the base class, and Builder produces intents that
 * start this subclass.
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

public final class Nav08MainSettingsActivity_ extends Nav08MainSettingsActivity implements HasViews, OnViewChangedListener {
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Current notifier only while onCreate runs, so the listener registered there is this
     * activity.
     */
    private final OnViewChangedNotifier viewInjectorHelper = new OnViewChangedNotifier();

    public Nav08MainSettingsActivity_() {
        new HashMap();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Goes to the notifier onCreate installed just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    /**
     * Only keys that are present overwrite selectedMenu, needExit or deviceId; a null bundle
     * leaves all three as they were. The literal keys match the public constants.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                this.selectedMenu = extras.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
            }

            if (extras.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                this.needExit = extras.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
            }

            if (extras.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                // A non-Long value stored under this key fails the cast with ClassCastException.
                this.deviceId = (Long) extras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Called from notifyViewChanged after each setContentView; lookups that find nothing leave
        // the field null.
        toolbar = (Toolbar) finder.internalFindViewById(2131297255);
        enableSwitch = (SwitchCompat) finder.internalFindViewById(2131296841);
        powerOnPeriodText = (TextView) finder.internalFindViewById(2131296355);
        referenceTimeText = (TextView) finder.internalFindViewById(2131296357);
        secondEnableSwitch = (SwitchCompat) finder.internalFindViewById(2131296414);
        timezoneText = (TextView) finder.internalFindViewById(2131297314);
        timezoneBar = (SeekBar) finder.internalFindViewById(2131297313);
        // Both title rows open dialogs: the reference-time row the time picker, the period row the
        // days-hours-minutes picker.
        View powerOnReferenceTimeTitleView = finder.internalFindViewById(2131296356);
        View powerOnPeriodTitleView = finder.internalFindViewById(2131296354);
        // Each listener is attached only when its view exists in the layout.
        if (powerOnReferenceTimeTitleView != null) {
            powerOnReferenceTimeTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav08MainSettingsActivity_.this.showReferenceTimeDialog();
                }
            });
        }

        if (powerOnPeriodTitleView != null) {
            powerOnPeriodTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav08MainSettingsActivity_.this.showPowerOnPeriodDialog();
                }
            });
        }

        this.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier in place before this activity is kept and restored once the base onCreate
        // returns.
        OnViewChangedNotifier origViewInjectorHelper = OnViewChangedNotifier.replaceNotifier(this.viewInjectorHelper);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(origViewInjectorHelper);
        // Setting the layout last, after the base onCreate, fires onViewChanged and then
        // initToolbar.
        this.setContentView(2131492914);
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
    public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
        super.onDevicesSettingsReceived(event);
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
    public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
        super.onPCBaseReadySaveSettingsResponse(event);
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
     * Every overload binds views only after the base call has installed the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjectorHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjectorHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjectorHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the new intent's extras; keys it lacks leave the previous values in place.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Intent builder for this subclass, so the launched screen runs the binding and extras logic
     * above.
     */
    public static class Builder extends ActivityIntentBuilder<Builder> {

        public Builder(Context context) {
            super(context, Nav08MainSettingsActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity.
         */
        public Builder(Fragment fragment) {
            super(fragment.getActivity(), Nav08MainSettingsActivity_.class);
        }
    }
}
