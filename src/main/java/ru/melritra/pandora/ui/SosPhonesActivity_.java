/*
 * Extends SosPhonesActivity to wire in launch extras, view lookup and event subscription. During
 * onCreate a private OnViewChangedNotifier is made current while init_ registers this activity as
 * a listener and reads the extras. The previous notifier is then restored and the layout is set.
 * Every setContentView overload notifies listeners, so onViewChanged binds the toolbar, list and
 * empty-state text and then calls initToolbar. setIntent rereads the extras, the event handlers
 * only add @Subscribe to the superclass methods, and picker results with request code 60 go to
 * onPhonePicked.
 */
package ru.melritra.pandora.ui;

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

public final class SosPhonesActivity_
        extends SosPhonesActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys read by readExtras; a sender must use these exact strings for the values to reach
     * selectedMenu, needExit and deviceId.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SosPhonesActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for launching: the builder targets SosPhonesActivity_, so the subclass, not the
     * base activity, is started.
     */
    public static SosPhonesActivityBuilder intentBuilder(Context context) {
        return new SosPhonesActivityBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to injector before
        // calling this.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    /**
     * Only keys that are present are applied; a missing key or a null bundle leaves each field's
     * existing value.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                this.selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                this.needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // A value of any type other than Long fails this cast with ClassCastException.
                this.deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 60 is handled here; other codes reach just the superclass.
        switch (requestCode) {
            case 60:
                onPhonePicked(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only while the superclass is being created
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // This runs after the previous notifier is restored, but the setContentView override calls
        // injector directly, so view binding and initToolbar still run.
        setContentView(R.layout.activity_sos_phone);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        // @Subscribe on the override lets the event bus deliver this event; the body just forwards
        // it.
        super.onDeviceServiceCreated(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds the view fields after every content change, so replacing the layout keeps the
        // toolbar and list pointing at the current views.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads extras from the new intent; only keys present in it replace the fields.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Lookups run against the layout just set; an id missing from it leaves the field null.
        SosPhonesActivity_.this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        SosPhonesActivity_.this.phoneList = (ListView) finder.internalFindViewById(R.id.listView);
        SosPhonesActivity_.this.emptyView = (TextView) finder.internalFindViewById(R.id.text_sos_phones_list_empty);
        this.initToolbar();
    }

    public static class SosPhonesActivityBuilder extends ActivityIntentBuilder<SosPhonesActivityBuilder> {

        public SosPhonesActivityBuilder(android.content.Context context) {
            super(context, SosPhonesActivity_.class);
        }

        public SosPhonesActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SosPhonesActivity_.class);
        }

    }

}
