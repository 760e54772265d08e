/*
 * Binds AddSystemActivity to its layout, its launch extras and the event bus. onCreate temporarily
 * makes this instance's notifier current so that only this activity registers as its listener,
 * then reads extras and runs the parent onCreate. Setting the layout afterwards makes the
 * setContentView overrides notify the injector. onViewChanged then assigns the picker and text
 * views, wires the buy button to confirmPurchase and calls initToolbar, which starts loading
 * bundles. IntentBuilder creates launch intents for this class.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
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
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddSystemActivity_
    extends AddSystemActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Keys read by readExtras; intents must use these exact names for the values to arrive.
     */
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * A notifier belonging to this instance, so listener registration during onCreate does not mix
     * with other activities.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AddSystemActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    private void readExtras() {
        // No extras means no change. Each field is written only when its key is present, so absent
        // keys keep the current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The value must be stored as a long or Long, because getSerializable's result is
                // cast to Long.
                deviceId = ((Long)(extras_.getSerializable(DEVICE_ID_EXTRA)));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return relies on the caller's target type, so a mismatched view type throws
        // ClassCastException at assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        // Fields stay null if the layout lacks the id, and initToolbar would then fail when it
        // uses them.
        this.countPicker = ((NumberPicker) finder.internalFindViewById(R.id.countPicker));
        this.priceText = ((TextView) finder.internalFindViewById(R.id.priceText));
        this.savingText = ((TextView) finder.internalFindViewById(R.id.savingText));
        // The buy button is optional; without it, confirmPurchase has no trigger here.
        View view_ = finder.internalFindViewById(R.id.buyButton);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddSystemActivity_.this.confirmPurchase();
                }
            });
        }
        // Called last because it uses the fields above. Each setContentView call runs it again and
        // starts another bundle load.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after the
        // parent onCreate finishes.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        // The parent onCreate injects dependencies and creates the progress dialog before any view
        // is bound.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout triggers view binding through the setContentView override, which then
        // starts initToolbar.
        setContentView(2131492932);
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the content change so the finder sees the newly attached views.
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
        // A new intent updates only the fields whose keys it contains.
        readExtras();
    }

    public static AddSystemActivity_.IntentBuilder builder(Fragment fragment) {
        return new AddSystemActivity_.IntentBuilder(fragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AddSystemActivity_.IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, AddSystemActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // getActivity() supplies the context, so the fragment must be attached at this point.
            super(fragment.getActivity(), AddSystemActivity_.class);
        }

    }

}
