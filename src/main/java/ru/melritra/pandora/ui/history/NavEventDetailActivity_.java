/*
 * Feeds NavEventDetailActivity its intent extras, its view references and its bus handlers.
 * onCreate reads the extras before the parent's onCreate injects its fields, and then sets the
 * layout. The resulting view-change notice makes onViewChanged look up the six text views and the
 * toolbar and then call initToolbar. Because all of this happens inside onCreate, the views and
 * the parsed event are ready when onResume fills them. IntentBuilder, reached through intent,
 * launches this class.
 */
package ru.melritra.pandora.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class NavEventDetailActivity_
    extends NavEventDetailActivity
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
     * Notifier owned by this instance, which holds the activity as its listener once init_ has
     * run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavEventDetailActivity_() {
        new HashMap<>();
    }

    public static IntentBuilder intent(Context context) {
        // Returns a builder for an intent that opens this activity.
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier directs the static registration in init_ to it. The
        // earlier notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so the geocoder is injected before
        // initToolbar runs through onViewChanged.
        setContentView(2131492917);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change rebinds all views and repeats initToolbar, which parses eventJson
        // again.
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
        // Extras from the replacement intent overwrite the fields, and keys that are absent keep
        // their old values.
        readExtras();
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        // Handlers are re-declared with @Subscribe on this class and only forward to the parent
        // implementations.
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
        // Registration goes to the notifier that onCreate swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and onResume then throws when it
        // sets that view's text.
        addressView = ((TextView) hasViews.internalFindViewById(R.id.addressView));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.dateView));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.titleView));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.statusView));
        tempView = ((TextView) hasViews.internalFindViewById(R.id.tempView));
        voltageView = ((TextView) hasViews.internalFindViewById(R.id.voltageView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Called last, after every view field is assigned.
        initToolbar();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras nothing changes. Otherwise each field is taken only if its key is
        // present.
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The value must be a Long or null. Any other Serializable type throws
                // ClassCastException here.
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(EVENT_JSON_EXTRA)) {
                eventJson = extras_.getString(EVENT_JSON_EXTRA);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in the layout, and the cast to T is unchecked.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, NavEventDetailActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, so the fragment must be attached.
         */
        public IntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), NavEventDetailActivity_.class);
        }

    }

}
