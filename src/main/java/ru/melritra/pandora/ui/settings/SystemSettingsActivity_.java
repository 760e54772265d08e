/*
 * Adds extras, view binding and bus registration to SystemSettingsActivity. onCreate makes
 * viewHelper the current notifier, so that initialize registers this activity with it and reads
 * the extras before super.onCreate creates the adapter, dialog and injected fields. The prior
 * notifier is then restored and the list layout is set. Each setContentView variant fires
 * onViewChanged, which binds toolbar, listView and refreshLayout and then calls initToolbar. The
 * @Subscribe overrides forward events to the superclass, and builderFor returns an intent builder
 * for this class.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class SystemSettingsActivity_ extends SystemSettingsActivity implements HasViews, OnViewChangedListener
{
    /**
     * Extra keys with the same string values as in SensorSettingsActivity_, so intents carry these
     * fields interchangeably between the two screens.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Current notifier only during onCreate; it gathers the registration from initialize and is
     * fired by the setContentView overrides.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public SystemSettingsActivity_()
    {
        new HashMap<>();
    }

    /**
     * Returns a builder whose Intent targets this generated class rather than
     * SystemSettingsActivity.
     */
    public static SystemSettingsIntentBuilder builderFor(Context context)
    {
        return (new SystemSettingsIntentBuilder(context));
    }

    /**
     * Must run while viewHelper is current, because the static registration attaches to the
     * current notifier.
     */
    private void initialize(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Present keys overwrite fields and absent ones leave them unchanged, and with no extras
     * bundle nothing changes. deviceId must be stored as a Long, or the cast throws.
     */
    private void readExtras()
    {
        final Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null))
        {
            if (extras_.containsKey(SystemSettingsActivity_.SELECTED_MENU_EXTRA))
            {
                selectedMenu = extras_.getInt(SystemSettingsActivity_.SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(SystemSettingsActivity_.NEED_EXIT_EXTRA))
            {
                needExit = extras_.getBoolean(SystemSettingsActivity_.NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(SystemSettingsActivity_.DEVICE_ID_EXTRA))
            {
                deviceId = ((Long) extras_.getSerializable(SystemSettingsActivity_.DEVICE_ID_EXTRA));
            }
        }
    }

    /**
     * Unchecked cast; a wrong view type surfaces only at the caller's assignment.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * All three views are bound before initToolbar, which uses listView and refreshLayout straight
     * away.
     */
    @Override
    public void onViewChanged(HasViews finder)
    {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.listView = ((ListView) finder.internalFindViewById(R.id.listView));
        this.refreshLayout = ((SwipeRefreshLayout) finder.internalFindViewById(R.id.layout_refresh));
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps the notifier that was current so it can be restored after super.onCreate.
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras are read before the superclass onCreate, so deviceId and the other fields are set
        // during its setup.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        // The superclass has already created the adapter and dialog by now. This call fires
        // onViewChanged, which runs initToolbar.
        setContentView(R.layout.generic_settings_listview);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(final DeviceServiceCreated event)
    {
        super.onDeviceServiceCreated(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(final DeviceServiceDestroyed event)
    {
        super.onDeviceServiceDestroyed(event);
    }

    @Subscribe
    @Override
    public void onDevicesSettingsReceived(final DevicesSettingsReceived event)
    {
        super.onDevicesSettingsReceived(event);
    }

    @Subscribe
    @Override
    public void onErrorEvent(final ErrorEvent event)
    {
        super.onErrorEvent(event);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(final ErrorToken event)
    {
        super.onErrorTokenEvent(event);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(final NeedTryAgain event)
    {
        super.onNeedTryAgain(event);
    }

    @Subscribe
    @Override
    public void onSettingsNotSaved(final SettingsNotSaved event)
    {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsSaved(final SettingsSaved event)
    {
        super.onSettingsSaved(event);
    }

    /**
     * The notification follows attaching the layout, so onViewChanged finds the views; all three
     * variants do this.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    /**
     * A new intent refreshes the extras fields; keys it lacks keep earlier values.
     */
    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class SystemSettingsIntentBuilder
            extends ActivityIntentBuilder<SystemSettingsActivity_.SystemSettingsIntentBuilder>
    {

        public SystemSettingsIntentBuilder(Context context) {
            super(context, ru.melritra.pandora.ui.settings.SystemSettingsActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity, which is null for a detached
         * fragment.
         */
        public SystemSettingsIntentBuilder(Fragment fragment_) {
            super(fragment_.getActivity(), ru.melritra.pandora.ui.settings.SystemSettingsActivity_.class);
        }

    }

}
