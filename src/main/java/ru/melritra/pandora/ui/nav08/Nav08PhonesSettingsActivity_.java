/*
 * Builds the runnable form of the phones settings screen on top of Nav08PhonesSettingsActivity.
 * onCreate registers this object with its own view notifier and copies the intent extras into
 * base-class fields. It then runs the base onCreate and sets the layout. Every setContentView
 * overload fires the notifier, which calls onViewChanged to bind the fields, attach the click
 * handlers that open the edit dialogs, and set up the toolbar. The Otto event handlers are
 * overridden only to carry @Subscribe and then pass each event to the base class, and a nested
 * builder creates intents that start this screen.
 */
package ru.melritra.pandora.ui.nav08;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class Nav08PhonesSettingsActivity_ extends Nav08PhonesSettingsActivity
        implements HasViews, OnViewChangedListener {
    /**
     * These three extras keys are the only values injectExtras reads from the launching intent.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    /**
     * Each instance has its own notifier, so onViewChanged runs only for views set on this
     * activity.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public Nav08PhonesSettingsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The process-wide notifier is swapped for this one while super.onCreate runs, so the
        // registration done in initFromBundle goes to injector. The previous notifier is put back
        // right afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // The extras are copied before super.onCreate, so the base class already sees
        // selectedMenu, needExit and deviceId during its own creation.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This call is made after the notifier is restored. It goes through the override below,
        // which triggers onViewChanged and binds every view field.
        setContentView(R.layout.activity_nav08_phones_settings);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    public static PhonesSettingsIntentBuilder createIntent(Context context) {
        return new PhonesSettingsIntentBuilder(context);
    }

    /**
     * Only keys that are present overwrite the base-class fields, so a missing key or a missing
     * extras bundle leaves their existing values as they are.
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
                // The device id is read as a Serializable and cast to Long, so a value of any
                // other type throws ClassCastException here.
                deviceId = (Long) intent_extras.getSerializable(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are read again whenever the activity receives a new intent, so the three
        // fields follow the latest intent.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView overloads notifies the injector after the views exist.
        // Setting the content again binds the fields again.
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
        // The cast is unchecked. A caller that expects the wrong view type gets a
        // ClassCastException at the point of assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The toolbar is bound first because initToolbar, called at the end of this method, uses
        // it. The fields set here are the ones onSettingsLoaded and updateViews rely on.
        toolbar = (Toolbar)finder.internalFindViewById(R.id.toolbar);
        devicePhoneText = (TextView) finder.internalFindViewById(R.id.device_phone);
        phone1Text = (TextView) finder.internalFindViewById(R.id.phone1_text);
        enableBit8Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone1_8_switch);
        enableBit8192Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone1_8192_switch);
        phone2Text = (TextView) finder.internalFindViewById(R.id.phone2_text);
        enableBit16Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone2_16_switch);
        enableBit16384Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone2_16384_switch);
        phone3Text = (TextView) finder.internalFindViewById(R.id.phone3_text);
        enableBit32Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone3_32_switch);
        enableBit32768Switch = (SwitchCompat) finder.internalFindViewById(R.id.enable_phone3_32768_switch);
        balancePhoneText = (TextView) finder.internalFindViewById(R.id.balance_phone_text);
        // These row views only receive click handlers. The device phone row uses the id send.
        View viewDevicePhone = finder.internalFindViewById(R.id.send);
        View viewPhone1 = finder.internalFindViewById(R.id.phone1);
        View viewPhone2 = finder.internalFindViewById(R.id.phone2);
        View viewPhone3 = finder.internalFindViewById(R.id.phone3);
        View viewBalance = finder.internalFindViewById(R.id.balance);
        // A handler is attached only when the row exists in the layout, so a missing row simply
        // has no click action instead of causing a NullPointerException.
        if (viewDevicePhone != null) {
            viewDevicePhone.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    editDevicePhone();
                }
            });
        }
        if (viewPhone1 != null) {
            viewPhone1.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    editPhone1();
                }
            });
        }
        if (viewPhone2 != null) {
            viewPhone2.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    editPhone2();
                }
            });
        }
        if (viewPhone3 != null) {
            viewPhone3.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    editPhone3();
                }
            });
        }
        if (viewBalance != null) {
            viewBalance.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    editBalancePhone();
                }
            });
        }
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
     * The builder targets this class, so intents built from it start the screen with view binding
     * and extras handling in place.
     */
    public static class PhonesSettingsIntentBuilder extends ActivityIntentBuilder<PhonesSettingsIntentBuilder> {

        public PhonesSettingsIntentBuilder(Context context) {
            super(context, Nav08PhonesSettingsActivity_.class);
        }

        public PhonesSettingsIntentBuilder(Fragment fragment) {
            // The fragment's host activity is used as the context. getActivity() returns null when
            // the fragment is not attached.
            super(fragment.getActivity(), Nav08PhonesSettingsActivity_.class);
        }
    }
}
