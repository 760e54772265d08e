/*
 * Binds AddBalanceActivity to its layout, its launch extras and the event bus. onCreate makes this
 * instance's notifier current, registers the activity with it and reads the extras, then runs the
 * parent onCreate and restores the previous notifier before setting the layout. Every
 * setContentView overload then notifies the injector, and onViewChanged looks up the views, wires
 * the submit button and calls initToolbar. setIntent reads the extras again, so a replacement
 * intent updates selectedMenu, needExit and deviceId. The nested IntentBuilder builds intents that
 * target this class from a Context or a Fragment.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public final class AddBalanceActivity_
    extends AddBalanceActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * These are the keys readExtras looks for, so callers must put their extras under exactly
     * these names.
     */
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * registerOnViewChangedListener adds to whichever notifier is current. That is why onCreate
     * installs this one before initInjection runs.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AddBalanceActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    private void readExtras() {
        // With no extras, getExtras returns null and the fields keep their current values. Each
        // key is checked with containsKey, so a missing key leaves its field as it was instead of
        // resetting it to 0, false or null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The device id is read as a Serializable and cast to Long, so the caller must
                // store a long value (for example putExtra(key, 5L)). Any other type fails with
                // ClassCastException here.
                deviceId = ((Long)(extras_.getSerializable(DEVICE_ID_EXTRA)));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type is fixed by the caller's assignment, so a wrong view type fails
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A layout without one of these ids leaves that field null. Only the submit view is
        // null-checked.
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.resultLayout = ((LinearLayout) finder.internalFindViewById(R.id.resultLayout));
        this.paymentWebView = ((WebView) finder.internalFindViewById(R.id.paymentWebView));
        this.infoWebView = ((WebView) finder.internalFindViewById(R.id.infoWebView));
        this.amountInput = ((EditText) finder.internalFindViewById(R.id.amountInput));
        // If the layout has no submitPayment view, no click handler is installed.
        View view_ = finder.internalFindViewById(R.id.submitPayment);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBalanceActivity_.this.submitPayment();
                }
            });
        }
        // Must come after every view is assigned, because initToolbar dereferences them. It runs
        // on each setContentView call, so setting the content again reloads the info page and
        // replaces both WebView clients.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the injector that was active before. It is restored after
        // super.onCreate so other injections are unaffected.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Each setContentView overload calls notifyViewChanged, so views are bound whenever the
        // content is set.
        setContentView(2131492893);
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
        // Notification comes after the content is attached, so the lookups in onViewChanged can
        // find the new views.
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
        // Extras are read again from the replacement intent. Keys it lacks keep their earlier
        // values.
        readExtras();
    }

    public static AddBalanceActivity_.IntentBuilder builder(Fragment fragment) {
        return new AddBalanceActivity_.IntentBuilder(fragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AddBalanceActivity_.IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, AddBalanceActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AddBalanceActivity_.class);
        }

    }

}
