/*
 * Prepares the insurance intro screen. onCreate routes view-change notifications to this
 * activity's own notifier, reads the selected menu, exit flag and device id from the intent
 * extras, runs the parent setup and then sets the intro layout. Setting the layout fires
 * onViewChanged, which binds the toolbar and wires the submit button to openSteps. The seven bus
 * handlers only forward to the parent, and setIntent rereads the extras so that a new intent
 * updates the same fields.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

/**
 * Binds the views, reads the intent extras and registers the bus subscriptions
 * for {@link PandoraInsuranceIntroActivity}.
 */
public final class PandoraInsuranceIntroActivity_ extends PandoraInsuranceIntroActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    /**
     * Per-instance notifier. It receives this activity as its listener during inject and is told
     * to rebind on every setContentView call.
     */
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();
    private HashMap<String, Class<?>> _extrasTypes = new HashMap<>();

    public PandoraInsuranceIntroActivity_() {
    }

    /**
     * Must run while componentHolder is the current notifier, so that the static register call
     * attaches this activity to that holder and not to the notifier that was active before.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Copies each extra present in the intent into the matching parent field. A missing key, or no
     * extras at all, leaves that field at its current value.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The id is read as a Serializable and cast to Long, so a value of another type
                // under this key throws ClassCastException here.
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The toolbar is assigned even when it is absent from the layout, which leaves it null.
        // The submit button is looked up only locally and is not kept in a field.
        this.toolbar = ((Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar));
        View view_ = finder.internalFindViewById(ru.melritra.pandora.R.id.submitButton);
        // Without a submit button there is nothing to wire, so binding stops here, after the
        // toolbar has already been assigned.
        if (view_ == null) {
            return ;
        }
        view_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PandoraInsuranceIntroActivity_.this.openSteps();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in componentHolder before inject and restoring the previous notifier right
        // after super.onCreate limits the listener registration to this activity. Extras are
        // loaded before the parent's onCreate so that it can already read them.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(componentHolder);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout last triggers onViewChanged, so views are bound only after the
        // parent's onCreate has finished.
        setContentView(ru.melritra.pandora.R.layout.activity_pandora_insurance_intro);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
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
     * Every setContentView variant calls componentHolder.notifyViewChanged after the content is
     * set, so binding always sees the current view hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        componentHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        componentHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        componentHolder.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading the extras after replacing the intent updates the fields for keys the new
        // intent carries. Keys it lacks keep their earlier values.
        super.setIntent(newIntent);
        loadExtras();
    }

}
