/*
 * Extends the coordinates settings screen with view binding, intent-extra reading and event-bus
 * wiring. onCreate installs its own OnViewChangedNotifier, registers itself and reads extras, runs
 * the base onCreate, restores the previous notifier and then sets the layout. Every setContentView
 * overload calls notifyViewChanged, which reaches onViewChanged to look up the views, attach the
 * click handler and call initToolbar. The bus handlers only forward to the base class, and Builder
 * creates intents that start this subclass.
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

public final class Nav08CoordinatesSettingsActivity_ extends Nav08CoordinatesSettingsActivity implements HasViews, OnViewChangedListener {

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Per-instance notifier; it is the static current notifier only during onCreate, so the
     * registration made there goes to this activity.
     */
    private final OnViewChangedNotifier viewInjectorHelper = new OnViewChangedNotifier();

    public Nav08CoordinatesSettingsActivity_() {
        new HashMap();
    }

    public static Nav08CoordinatesSettingsActivity_.Builder builder(Context context) {
        return new Nav08CoordinatesSettingsActivity_.Builder(context);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewInjectorHelper.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    /**
     * Only keys present in the extras overwrite fields, so absent keys leave the existing values;
     * a null extras bundle changes nothing. The keys equal the public constants above.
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
                // The id is read as a Serializable and cast to Long, so a value of another type
                // under this key throws ClassCastException here.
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
        // Runs after each setContentView; any view missing from the layout is stored as null.
        toolbar = (Toolbar) finder.internalFindViewById(2131297255);
        this.enableSwitch = (SwitchCompat) finder.internalFindViewById(2131296780);
        this.gpsActivateText = (TextView) finder.internalFindViewById(2131296763);
        this.gpsTimeoutText = (TextView) finder.internalFindViewById(2131296765);
        this.gpsTimeoutBar = (SeekBar) finder.internalFindViewById(2131296764);
        // Tapping this row opens the GPS activation dialog; if the layout lacks the view, no
        // listener is attached.
        View localView = finder.internalFindViewById(2131296762);
        if (localView != null) {
            localView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav08CoordinatesSettingsActivity_.this.showGpsActivateDialog();
                }
            });
        }

        this.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back as soon as the base onCreate
        // returns.
        OnViewChangedNotifier origViewInjectorHelper = OnViewChangedNotifier.replaceNotifier(this.viewInjectorHelper);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(origViewInjectorHelper);
        // The layout is set after super.onCreate. Through the override below, this triggers
        // onViewChanged and then initToolbar.
        this.setContentView(2131492913);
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
     * Each of the three overloads notifies only after the base call, so views are looked up once
     * the layout exists.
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
        // Rereads extras so a replacement intent updates selectedMenu, needExit and deviceId;
        // fields whose keys are missing keep their old values.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Intent builder aimed at this subclass, so the started screen gets the view binding and
     * extras handling above.
     */
    public static class Builder extends ActivityIntentBuilder<Nav08CoordinatesSettingsActivity_.Builder> {

        public Builder(Context context) {
            super(context, Nav08CoordinatesSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context.
         */
        public Builder(Fragment fragment) {
            super(fragment.getActivity(), Nav08CoordinatesSettingsActivity_.class);
        }
    }
}
