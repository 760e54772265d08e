/*
 * Wires NotificationSettingsActivity into a running screen. onCreate reads the intent extras and
 * sets the layout. The setContentView overrides then trigger onViewChanged, which binds the
 * toolbar and list and calls initToolbar to create the adapter. Because that happens inside
 * onCreate, the adapter exists before onResume first calls loadPhones. loadPhones is overridden so
 * the reload is handed to MainThreadPoster and not run inline. The Otto handlers pass each event
 * to the base class, and the nested builder creates intents for this class.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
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
import unnamed.MainThreadPoster;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationSettingsActivity_
    extends NotificationSettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same three extra keys as in HandsFreeSettingsActivity_, read the same way.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public static NotificationSettingsActivity_.NotificationSettingsIntentBuilder createIntentBuilder(Context context) {
        return new NotificationSettingsActivity_.NotificationSettingsIntentBuilder(context);
    }

    public NotificationSettingsActivity_() {
        new HashMap<Class, Object>();
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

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
            deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        // The list is bound to the view with id phone_settings_layout in
        // activity_detail_notification_settings.
        listView = ((ListView) finder.internalFindViewById(R.id.phone_settings_layout));
        // Runs after both lookups because initToolbar sets the adapter on listView.
        initToolbar();
    }

    @Override
    public void loadPhones() {
        // The base loadPhones is wrapped in a Runnable and passed to MainThreadPoster with a delay
        // of 0, so both onResume and the bus handler go through this poster.
        MainThreadPoster.post("", new Runnable() {


            @Override
            public void run() {
                NotificationSettingsActivity_.super.loadPhones();
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets activityHelper as the current notifier while initialize registers this activity and
        // the base onCreate runs, then restores the previous notifier.
        OnViewChangedNotifier previousContainer_ = OnViewChangedNotifier.replaceNotifier(activityHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContainer_);
        setContentView(R.layout.activity_detail_notification_settings);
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
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    /**
     * Injection follows super.setContentView in every overload, so the views exist when
     * onViewChanged looks them up.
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

    /**
     * Setting a new intent re-reads its extras; keys it lacks leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Intent builder fixed to NotificationSettingsActivity_ as the target class.
     */
    public static class NotificationSettingsIntentBuilder
        extends ActivityIntentBuilder<NotificationSettingsActivity_.NotificationSettingsIntentBuilder>
    {


        public NotificationSettingsIntentBuilder(Context context) {
            super(context, NotificationSettingsActivity_.class);
        }

        /**
         * Takes the context from the fragment's host activity, so the fragment must be attached.
         */
        public NotificationSettingsIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), NotificationSettingsActivity_.class);
        }

    }

}
