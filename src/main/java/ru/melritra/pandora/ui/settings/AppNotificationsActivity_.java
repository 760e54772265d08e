/*
 * Adds view binding, intent-extra reading, event-bus wiring and background loading to
 * AppNotificationsActivity. onCreate makes this class's OnViewChangedNotifier current while the
 * activity registers itself and reads extras, then sets the layout. Each setContentView override
 * fires the notifier, whose onViewChanged binds the toolbar and app list and calls initToolbar,
 * which builds the adapter. loadInstalledApps is overridden to hand the base scan to
 * BackgroundRunner, and the Builder creates intents for this subclass.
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

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.BackgroundRunner;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class AppNotificationsActivity_
    extends AppNotificationsActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Current notifier while onCreate runs inject, so the static registration binds this activity
     * to it; every setContentView override notifies it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public AppNotificationsActivity_() {
        new HashMap();
    }

    /**
     * Keys shared with callers that fill needExit, selectedMenu and deviceId through the intent.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    public static AppNotificationsActivity_.Builder builder(Context context) {
        return new AppNotificationsActivity_.Builder(context);
    }

    /**
     * Relies on onCreate having made injectionHelper current before this call.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Only keys present in the extras overwrite fields; a null extras bundle leaves every field as
     * it was.
     */
    private void readExtras() {
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(NEED_EXIT_EXTRA)) {
                this.needExit = ((boolean) args_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (args_.containsKey(SELECTED_MENU_EXTRA)) {
                this.selectedMenu = ((int) args_.getInt(SELECTED_MENU_EXTRA));
            }
            if (args_.containsKey(DEVICE_ID_EXTRA)) {
                // A key present with a null value yields a null Long.
                this.deviceId = ((Long) args_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * appList must be bound before initToolbar runs, because the base initToolbar sets the new
     * adapter on it.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(2131297255));
        appList = ((ListView) finder.internalFindViewById(2131296399));
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's injector current while the base class is created, then restore the previous one
        final OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
        // Set after the previous injector is restored; the override then triggers onViewChanged,
        // which binds the views and builds the adapter.
        setContentView(2131492895);
    }

    /**
     * Notifies only after the base layout is installed, so onViewChanged finds the views of the
     * new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Re-reads extras from the replacement intent; keys it lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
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
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    /**
     * Schedules the base package scan through BackgroundRunner with an empty id and zero delay
     * instead of running it inline, so onResume returns without waiting for the installed-app
     * query.
     */
    @Override
    public void loadInstalledApps() {
        BackgroundRunner
            .schedule("", new Runnable() {


                @Override
                public void run() {
                    AppNotificationsActivity_.super.loadInstalledApps();
                }
            }
            , 0L);
    }

    /**
     * The fragment constructor takes its context from the fragment's host activity, so the
     * fragment must be attached.
     */
    public static class Builder
        extends ActivityIntentBuilder<AppNotificationsActivity_.Builder> {

        public Builder(Context context) {
            super(context, AppNotificationsActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), AppNotificationsActivity_.class);
        }

    }

}
