/*
 * Concrete activity for the phone-slot notification screen. It fills deviceId, selectedMenu,
 * needExit and phoneType from intent extras and binds the toolbar, phone input and list from the
 * layout. It also re-declares the base event handlers with @Subscribe so the Otto bus delivers
 * events to them. Setting the layout at the end of onCreate fires onViewChanged, which binds the
 * views and calls initToolbar. IntentBuilder_ gives callers a builder aimed at this class.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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

import unnamed.PhoneEntry;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class NotificationSettingsDetailActivity_ extends NotificationSettingsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_. Their values must be an int, a boolean, a Long and a
     * PhoneEntry.PhoneType respectively, because they are read with those getters and casts.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String TYPE_EXTRA = "ru.melritra.pandora.PHONE_TYPE_EXTRA";
    /**
     * Owned by this instance; it is the notifier installed while init_ registers the listener and
     * the one that every setContentView override fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationSettingsDetailActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for callers that want to open this screen.
     */
    public static NotificationSettingsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationSettingsDetailActivity_.IntentBuilder_(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration attaches to whichever notifier is installed at the time, which is why
        // onCreate swaps in onViewChangedNotifier_ before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // Only keys that are present are copied. Absent keys, or no extras at all, leave the
        // fields as they were, so a missing TYPE_EXTRA leaves phoneType null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                phoneType = ((PhoneEntry.PhoneType) extras_.getSerializable(TYPE_EXTRA));
            }
        }
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails at the caller's cast, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so the base class already sees deviceId and
        // phoneType. The previous OnViewChangedNotifier is put back once super returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the call goes through the override below, which
        // fires onViewChanged on this instance's notifier.
        setContentView(R.layout.activity_notification_settings_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so the views are rebound and initToolbar runs again whenever the
        // layout is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow a new intent; views and loaded settings are not
        // refreshed here.
        injectExtras_();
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain these ids, or the fields stay null. initToolbar runs only after
        // all three are bound.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        phoneInput = ((EditText) hasViews.internalFindViewById(R.id.phone_input));
        notificationList = ((ListView) hasViews.internalFindViewById(R.id.notificationList));
        initToolbar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationSettingsDetailActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context,NotificationSettingsDetailActivity_.class);
        }

        /**
         * getActivity() returns null for a fragment that is not attached, so the fragment must be
         * attached when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(),NotificationSettingsDetailActivity_.class);
        }

    }

}
