/*
 * Subclass that wires TrackEventDetailActivity. It reads the events JSON, track JSON and
 * navigation extras from the intent, binds the summary views and the event list, and redeclares
 * the bus handlers. onCreate installs its own OnViewChangedNotifier, registers itself and loads
 * extras, runs the parent's onCreate (which injects the interactor and geocoder), then restores
 * the previous notifier. Finally it sets the layout. That call fires onViewChanged, which binds
 * the views and calls initToolbar. The parent can therefore parse JSON and start loading the track
 * with every field set. The map fragment is not bound here; the parent looks it up itself.
 */
package ru.melritra.pandora.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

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

public final class TrackEventDetailActivity_
    extends TrackEventDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent keys read by loadExtras; the two JSON keys fill eventsJson and trackJson, which the
     * parent parses in initToolbar.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String EVENTS_JSON_EXTRA = "ru.melritra.pandora.EVENTS_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String TRACK_JSON_EXTRA = "ru.melritra.pandora.TRACK_EXTRA";
    /**
     * Notifier owned by this activity; each setContentView overload fires it so that onViewChanged
     * runs.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TrackEventDetailActivity_() {
        new HashMap<>();
    }

    public static TrackEventDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new TrackEventDetailActivity_.IntentBuilder(context);
    }

    /**
     * Runs while this activity's notifier is current, so the listener registration attaches to it.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Each field is overwritten only when its key is present; with no extras, every field keeps
     * its previous value. The device id is read as a Serializable and cast to Long.
     */
    private void loadExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(EVENTS_JSON_EXTRA)) {
                eventsJson = ((String) extras_.getString(EVENTS_JSON_EXTRA));
            }
            if (extras_.containsKey(TRACK_JSON_EXTRA)) {
                trackJson = ((String) extras_.getString(TRACK_JSON_EXTRA));
            }
        }
    }

    /**
     * The returned view is cast unchecked to whatever type the caller assigns it to.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * initToolbar is called last because it reads the fields assigned above.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(2131297255));
        startTimeView = ((TextView) finder.internalFindViewById(2131297177));
        startAddressView = ((TextView) finder.internalFindViewById(2131297176));
        endTimeView = ((TextView) finder.internalFindViewById(2131296701));
        endAddressView = ((TextView) finder.internalFindViewById(2131296700));
        durationView = ((TextView) finder.internalFindViewById(2131297271));
        speedView = ((TextView) finder.internalFindViewById(2131297270));
        lengthView = ((TextView) finder.internalFindViewById(2131297269));
        eventList = ((ListView) finder.internalFindViewById(2131297266));
        initToolbar();
    }

    /**
     * The notifier swap has to surround inject; restoring the previous notifier before
     * setContentView leaves this activity's injector field to deliver the change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2131492965);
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
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    /**
     * Redeclared so Otto finds the handler on this class. The parent's version only reacts to
     * retries from TrackInteractor.
     */
    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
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
     * Every content change re-binds the views and runs initToolbar again, which parses the JSON
     * and starts a new track load.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    /**
     * Extras from the new intent overwrite only the fields whose keys it contains.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Builds intents aimed at this subclass, from a Context or from a Fragment's activity.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<TrackEventDetailActivity_.IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, TrackEventDetailActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TrackEventDetailActivity_.class);
        }

    }

}
