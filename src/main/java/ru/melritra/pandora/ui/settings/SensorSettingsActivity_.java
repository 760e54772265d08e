/*
 * Wires intent extras, layout views and event-bus handlers onto SensorSettingsActivity. In
 * onCreate, this activity's own OnViewChangedNotifier is made current so that initialize can
 * register the activity with it. Intent extras are then copied into selectedMenu, needExit and
 * deviceId. After super.onCreate the previous notifier is put back and the layout is set, and
 * every setContentView variant fires onViewChanged, which looks up toolbar and sensorList and runs
 * initToolbar. The @Subscribe methods re-declare each handler on this class and pass the event to
 * the superclass, and builderFor gives an intent builder aimed at this class.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class SensorSettingsActivity_ extends SensorSettingsActivity implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by readExtras. SystemSettingsActivity_ uses the same three strings, so an intent
     * filled for either activity carries values the other can read.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Made the current notifier only for the span of onCreate, so the static registration in
     * initialize attaches this activity to it; the setContentView overrides then fire it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public SensorSettingsActivity_()
    {
        new HashMap<>();
    }

    /**
     * Intent builder bound to this activity class; callers add extras and build the Intent to
     * start the screen.
     */
    public static SensorSettingsIntentBuilder builderFor(Context context)
    {
        return (new SensorSettingsIntentBuilder(context));
    }

    /**
     * registerOnViewChangedListener is static and adds to whichever notifier is current, so this
     * must run between the two replaceNotifier calls in onCreate.
     */
    private void initialize(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Only keys that are present overwrite fields, so missing keys, or a null extras bundle, leave
     * the earlier values in place. A DEVICE_ID_EXTRA value that is not a Long fails the cast with
     * ClassCastException.
     */
    private void readExtras()
    {
        final Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null))
        {
            if (extras_.containsKey(SensorSettingsActivity_.SELECTED_MENU_EXTRA))
            {
                selectedMenu = extras_.getInt(SensorSettingsActivity_.SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(SensorSettingsActivity_.NEED_EXIT_EXTRA))
            {
                needExit = extras_.getBoolean(SensorSettingsActivity_.NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(SensorSettingsActivity_.DEVICE_ID_EXTRA))
            {
                deviceId = ((Long) extras_.getSerializable(SensorSettingsActivity_.DEVICE_ID_EXTRA));
            }
        }
    }

    /**
     * Unchecked generic cast: a view of another type only fails where the caller assigns the
     * result.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs from notifyViewChanged after a layout is attached; toolbar and sensorList are null
     * until then.
     */
    @Override
    public void onViewChanged(HasViews finder)
    {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.sensorList = ((NotScrollableListView) finder.internalFindViewById(R.id.sensorList));
        initToolbar();
        initToolbar();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier that was current, and it is put back once
        // super.onCreate returns, so registrations made later elsewhere do not land on viewHelper.
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate, so the extras fields already hold their values while the
        // superclass sets itself up.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        // View fields stay unset until this call, which triggers onViewChanged through
        // notifyViewChanged.
        setContentView(R.layout.sensors_settings);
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
    public void onPCBaseReadySaveSettingsResponse(final PCBaseReadySaveSettingsResponse event)
    {
        super.onPCBaseReadySaveSettingsResponse(event);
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
     * Each setContentView variant first attaches the view and then notifies, so the lookups in
     * onViewChanged find the new views.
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
     * Re-reads extras from the replacement intent; keys it lacks keep their previous values.
     */
    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class SensorSettingsIntentBuilder
            extends ActivityIntentBuilder<SensorSettingsActivity_.SensorSettingsIntentBuilder>
    {

        public SensorSettingsIntentBuilder(Context context) {
            super(context, ru.melritra.pandora.ui.settings.SensorSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context; a fragment that is not attached
         * returns null from getActivity.
         */
        public SensorSettingsIntentBuilder(Fragment fragment_) {
            super(fragment_.getActivity(), ru.melritra.pandora.ui.settings.SensorSettingsActivity_.class);
        }

    }

}
