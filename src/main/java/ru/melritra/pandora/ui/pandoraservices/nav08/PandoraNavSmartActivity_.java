/*
 * Subclasses PandoraNavSmartActivity to copy three intent extras into inherited fields and to bind
 * the toolbar and text views from the inflated layout. onCreate installs this instance's notifier,
 * registers the activity with it and reads extras, then runs the parent's onCreate, restores the
 * earlier notifier and sets the layout. The setContentView overrides trigger onViewChanged, which
 * looks up the views and then calls initToolbar. setIntent re-reads extras when the intent is
 * replaced, and the bus handlers carry @Subscribe and only delegate to the parent.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

/**
 * Fills PandoraNavSmartActivity's intent-extra fields and view fields. Views are bound in
 * onViewChanged, which injector.notifyViewChanged calls after every setContentView overload.
 */
public final class PandoraNavSmartActivity_ extends PandoraNavSmartActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys under which the launching intent carries the selected menu as an int, the exit flag as
     * a boolean and the device id as a serialized Long.
     */
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Per-instance notifier; every setContentView overload calls notifyViewChanged on it, which
     * reaches onViewChanged because onCreate registered this activity with it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private Map<Class, Object> injectExtras_ = new HashMap<Class, Object>();

    public PandoraNavSmartActivity_() {
    }

    /**
     * Launch builder for a fragment caller; the fragment's host activity becomes the intent's
     * context.
     */
    public static PandoraNavSmartActivity_.PandoraNavSmartActivityBuilder builder(Fragment fragment) {
        return new PandoraNavSmartActivity_.PandoraNavSmartActivityBuilder(fragment);
    }

    /**
     * Registration goes to whichever notifier is current, which onCreate has just made this
     * instance's own, and extras are loaded here so the fields are set before the parent's
     * onCreate runs.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * A missing extras bundle returns at once and each absent key leaves its field untouched.
     * Example: extras holding only NEED_EXIT_EXTRA=true set needExit and keep selectedMenu and
     * deviceId as they were.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
            selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
        }
        if (extras_.containsKey(NEED_EXIT_EXTRA)) {
            needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
        }
        if (extras_.containsKey(DEVICE_ID_EXTRA)) {
            // Read through getSerializable and cast to Long, so the sender has to store the id as
            // a Long under this key.
            deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        LinearLayout infoView = ((LinearLayout) finder.internalFindViewById(R.id.info));
        this.nameView = ((TextView) finder.internalFindViewById(R.id.name_view));
        this.daysLeftView = ((TextView) finder.internalFindViewById(R.id.days_left_view));
        this.statusView = ((TextView) finder.internalFindViewById(R.id.status_text));
        this.callButton = ((TextView) finder.internalFindViewById(R.id.call_button));
        this.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector returned by replaceNotifier is swapped back in after super.onCreate. So this
        // activity's injector is active only while extras are read and the parent's onCreate runs.
        OnViewChangedNotifier injector_ = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector_);
        // The earlier notifier is already restored, but this override calls notifyViewChanged on
        // the instance notifier, so onViewChanged still fires here.
        this.setContentView(2131492931);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated created) {
        super.onDeviceServiceCreated(created);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed destroyed) {
        super.onDeviceServiceDestroyed(destroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken token) {
        super.onErrorTokenEvent(token);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain again) {
        super.onNeedTryAgain(again);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved notSaved) {
        super.onSettingsNotSaved(notSaved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved saved) {
        super.onSettingsSaved(saved);
    }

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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Builds intents that start this subclass; the Fragment form needs the fragment attached,
     * since it takes the host activity as context.
     */
    public static class PandoraNavSmartActivityBuilder
        extends ActivityIntentBuilder<PandoraNavSmartActivity_.PandoraNavSmartActivityBuilder>
    {
        public PandoraNavSmartActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraNavSmartActivity_.class);
        }

        public PandoraNavSmartActivityBuilder(Context context) {
            super(context, PandoraNavSmartActivity_.class);
        }

    }

}
