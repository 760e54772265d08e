/*
 * Wires HandsFreeSettingsActivity into a running screen. onCreate reads the intent extras into the
 * inherited fields, then sets the layout. The setContentView overrides notify activityHelper,
 * which calls onViewChanged. onViewChanged looks up every widget, attaches click listeners that
 * open the entry dialogs, and only then calls initToolbar, which needs all the widgets assigned.
 * The Otto handlers carry @Subscribe here and pass each event to the base implementation. The
 * nested builder creates intents aimed at this class.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandsFreeSettingsActivity_
    extends HandsFreeSettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys read by readIntentExtras; NotificationSettingsActivity_ declares the same
     * three strings, so one intent can carry the same values to either screen.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Notifier owned by this activity: it is installed while onCreate runs, and the setContentView
     * overrides call it to start view lookup.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    /**
     * Shortcut for building an intent that opens this activity from any Context.
     */
    public static HandsFreeSettingsActivity_.HandsFreeSettingsIntentBuilder createIntentBuilder(Context context) {
        return new HandsFreeSettingsActivity_.HandsFreeSettingsIntentBuilder(context);
    }

    public HandsFreeSettingsActivity_() {
        new HashMap<Class, Object>();
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate has just set to
     * activityHelper, and loads the extras.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * A null extras Bundle leaves all three fields untouched, and so does any absent key, so a
     * field keeps its previous or default value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
            selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
        }
        if (extras_.containsKey(NEED_EXIT_EXTRA)) {
            needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
        }
        if (extras_.containsKey(DEVICE_ID_EXTRA)) {
            // getSerializable is cast to Long, so the device id extra must have been stored as a
            // long or Long; any other type throws ClassCastException here.
            deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Reached through activityHelper.notifyViewChanged after setContentView. Ids missing from the
     * layout leave fields null, which is why the click wiring below checks for null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // Each field is looked up by its id in the inflated layout.
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        enableSecureSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.enable_secure_switch));
        disableSecureSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.disable_secure_switch));
        disableSoundSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.disable_sound_switch));
        disableSecureWithOpenedDoorsSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.disable_secure_with_opened_doors_switch));
        disableDisarmWithoutTokenSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.disable_disarm_without_token_switch));
        tokenRssiValue = ((TextView) finder.internalFindViewById(R.id.hf_rssi_value));
        tokenRssiSeekBar = ((SeekBar) finder.internalFindViewById(R.id.hf_rssi));
        tokenHysteresisValue = ((TextView) finder.internalFindViewById(R.id.hf_hysteresis_value));
        tokenHysteresisSeekBar = ((SeekBar) finder.internalFindViewById(R.id.hf_hysteresis));
        phoneLikeTokenSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.hf_phone_switch));
        phoneRssiValue = ((TextView) finder.internalFindViewById(R.id.phone_rssi_value));
        phoneRssiSeekBar = ((SeekBar) finder.internalFindViewById(R.id.phone_rssi));
        phoneHysteresisValue = ((TextView) finder.internalFindViewById(R.id.phone_hysteresis_value));
        phoneHysteresisSeekBar = ((SeekBar) finder.internalFindViewById(R.id.phone_hysteresis));
        phoneSettingsLayout = ((LinearLayout) finder.internalFindViewById(R.id.phone_settings_layout));
        programmingModeHint = ((TextView) finder.internalFindViewById(R.id.programming_mode_hint));
        {
            // A tap on the token RSSI label opens the numeric entry dialog for that seekbar.
            TextView view_ = tokenRssiValue;
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandsFreeSettingsActivity_.this.showTokenRssiDialog();
                    }
                });
            }
        }
        {
            // A tap on the token hysteresis label opens its entry dialog.
            TextView view_ = tokenHysteresisValue;
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandsFreeSettingsActivity_.this.showTokenHysteresisDialog();
                    }
                });
            }
        }
        {
            // The phone RSSI label and the phone hysteresis label below open their own dialogs.
            TextView view_ = phoneRssiValue;
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandsFreeSettingsActivity_.this.showPhoneRssiDialog();
                    }
                });
            }
        }
        {
            TextView view_ = phoneHysteresisValue;
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandsFreeSettingsActivity_.this.showPhoneHysteresisDialog();
                    }
                });
            }
        }
        // Called last because initToolbar subscribes to the seekbars and switch parents found
        // above.
        initToolbar();
    }

    /**
     * The helper is made active around initialize and super.onCreate, and the previous one is
     * restored afterwards. setContentView comes last, and its override triggers injection and thus
     * onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousContainer_ = OnViewChangedNotifier.replaceNotifier(activityHelper);
        // initialize runs before super.onCreate, so selectedMenu, needExit and deviceId already
        // hold the extras when the base onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContainer_);
        setContentView(R.layout.activity_handsfree_settings);
    }

    /**
     * Each annotated handler below does nothing but call the same handler in the base class.
     */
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
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Subscribe
    @Override
    public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
        super.onPCBaseReadySaveSettingsResponse(event);
    }

    @Subscribe
    @Override
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    /**
     * Each overload notifies activityHelper after the content is set, so the lookups in
     * onViewChanged find the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when a new intent is set; keys missing from the new intent keep the
        // values from the old one.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Intent builder fixed to HandsFreeSettingsActivity_ as the target class.
     */
    public static class HandsFreeSettingsIntentBuilder
        extends ActivityIntentBuilder<HandsFreeSettingsActivity_.HandsFreeSettingsIntentBuilder>
    {


        public HandsFreeSettingsIntentBuilder(Context context) {
            super(context, HandsFreeSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached.
         */
        public HandsFreeSettingsIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), HandsFreeSettingsActivity_.class);
        }

    }

}
