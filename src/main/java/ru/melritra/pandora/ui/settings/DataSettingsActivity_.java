/*
 * Binds the layout views of DataSettingsActivity, reads launch extras and passes bus events to the
 * inherited handlers. onCreate makes its own OnViewChangedNotifier current, registers itself and
 * reads extras, runs super.onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView overload calls notifyViewChanged, which leads to onViewChanged, where the
 * switches, texts and seek bars are looked up, the keep alive switch is wired and initToolbar runs
 * last. setIntent rereads the extras, and DataIntentBuilder starts this class from a Context or a
 * Fragment.
 */
package ru.melritra.pandora.ui.settings;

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

public final class DataSettingsActivity_ extends DataSettingsActivity implements HasViews, OnViewChangedListener {


    /**
     * Extra keys read by readExtras, with the same strings as in ButtonsSettingsActivity_.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Each instance owns its notifier, so view change callbacks reach only listeners registered
     * while it was current.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    {
        new HashMap<>();
    }

    /**
     * Entry point for building an intent that opens this activity.
     */
    public static DataIntentBuilder createIntentBuilder(Context context) {
        return new DataIntentBuilder(context);
    }

    /**
     * Registration goes to whichever notifier is current, which is this.injector only because
     * onCreate replaced it first.
     */
    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Fields change only for keys that are present; missing keys, or no extras at all, leave the
     * inherited defaults as they are.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DataSettingsActivity_.SELECTED_MENU_EXTRA)) {
                selectedMenu = (extras_.getInt(DataSettingsActivity_.SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(DataSettingsActivity_.NEED_EXIT_EXTRA)) {
                needExit = (extras_.getBoolean(DataSettingsActivity_.NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DataSettingsActivity_.DEVICE_ID_EXTRA)) {
                // The device id is stored as a Serializable and cast to Long.
                deviceId = ((Long) extras_.getSerializable(DataSettingsActivity_.DEVICE_ID_EXTRA));
            }
        }
    }

    /**
     * Lets the notifier look views up through this activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id0) {
        return findViewById(id0);
    }

    /**
     * Called after each setContentView; the lookups are repeated, so the fields always match the
     * current layout.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        alarmEventSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.alarmEventSwitch));
        roamingSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.roamingSwitch));
        autoGsmSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.autoGsmSwitch));
        keepAliveSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.keepAliveSwitch));
        autoTimeText = ((TextView) finder.internalFindViewById(R.id.autoTimeText));
        autoTimeSeekBar = ((SeekBar) finder.internalFindViewById(R.id.autoTimeSeekBar));
        utcText = ((TextView) finder.internalFindViewById(R.id.utcText));
        utcSeekBar = ((SeekBar) finder.internalFindViewById(R.id.utcSeekBar));
        {
            // A direct tap on the keep alive switch also recomputes the auto time lock, alongside
            // the row click handled in onSettingsLoaded.
            final SwitchCompat view_ = keepAliveSwitch;
            // A layout without this switch gets no listener instead of failing on null.
            if (view_!= null) {
                view_	.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_) {
                        DataSettingsActivity_.this.updateAutoTimeLock();
                    }
                });
            }
        }
        // initToolbar runs only after every field above is assigned.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once this activity has registered.
        OnViewChangedNotifier previousInjector= OnViewChangedNotifier.replaceNotifier(this.injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring right after super.onCreate limits this activity's notifier to its own
        // registration.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here triggers onViewChanged, which binds the widgets and calls
        // initToolbar.
        setContentView(2131492903);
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

    /**
     * Settings and save response events are handled here as well, unlike the buttons screen.
     */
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
     * All three setContentView overloads notify after the layout is set, so views are bound
     * whichever one is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    /**
     * A new intent replaces the old one, and rereading the extras keeps deviceId, needExit and
     * selectedMenu in step with it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Intent builder fixed to this activity class.
     */
    public static class DataIntentBuilder
        extends ActivityIntentBuilder<DataIntentBuilder>
    {


        public DataIntentBuilder(Context context) {
            super(context, DataSettingsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context for the intent.
         */
        public DataIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DataSettingsActivity_.class);
        }

    }

}
