/*
 * Supplies the parent activity with its intent extras, its toolbar view and its bus handlers.
 * onCreate reads the extras before the parent's onCreate runs, and sets the layout afterwards.
 * Setting the content notifies the listener registered in init_, so onViewChanged binds the
 * toolbar and calls initToolbar with eventJson already in place. Callers launch the activity
 * through IntentBuilder, obtained from intent, and readExtras looks for the keys declared below.
 */
package ru.melritra.pandora.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class DeviceServiceEventDetailActivity_
    extends DeviceServiceEventDetailActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * These keys must match the caller's. The event JSON goes under EVENT_JSON_EXTRA as a String,
     * and the device id goes under DEVICE_ID_EXTRA as a Long.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String EVENT_JSON_EXTRA = "ru.melritra.pandora.EVENT_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    /**
     * Per-instance notifier that holds this activity as its view listener once init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DeviceServiceEventDetailActivity_() {
        new HashMap<>();
    }

    public static IntentBuilder intent(Context context) {
        // Starts a builder for an intent that opens this activity.
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier makes the static registration in init_ land on it.
        // The earlier notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate has injected its fields, so onViewChanged
        // and initToolbar run with the injection done.
        setContentView(2131492906);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any content change rebinds the toolbar and
        // reruns initToolbar.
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
        // The replacement intent's extras are read again, and keys it lacks keep their earlier
        // values.
        readExtras();
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        // Each bus handler is re-declared with @Subscribe on this class and only forwards to the
        // parent, so behaviour changes belong in the parent.
        super.onSettingsSaved(event);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorEvent) {
        super.onErrorTokenEvent(errorEvent);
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

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // initToolbar is called only after toolbar is assigned, so it always works with the
        // toolbar of the current layout.
        initToolbar();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, every field stays untouched. Otherwise each field is copied only when
        // its key is present.
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The value must be a Long or null. Any other Serializable fails this cast with
                // ClassCastException.
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(EVENT_JSON_EXTRA)) {
                eventJson = extras_.getString(EVENT_JSON_EXTRA);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A missing id yields null, and a view of the wrong type fails at
        // the caller's cast, not here.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, DeviceServiceEventDetailActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, so the fragment must be attached.
         */
        public IntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), DeviceServiceEventDetailActivity_.class);
        }

    }

}
