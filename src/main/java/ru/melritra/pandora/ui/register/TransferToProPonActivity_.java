/*
 * Adds view binding, intent-extra reading and event-bus wiring to TransferToProPonActivity.
 * onCreate makes this class's OnViewChangedNotifier current, registers the activity, reads extras,
 * runs the base onCreate, restores the previous notifier and then sets the layout. Every
 * setContentView override fires the notifier, and onViewChanged then binds the toolbar and web
 * view, attaches cancelTransfer and confirmTransfer to two views and calls initToolbar. setIntent
 * re-reads extras, and the Builder creates intents that target this subclass.
 */
package ru.melritra.pandora.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferToProPonActivity_
    extends TransferToProPonActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Becomes the current notifier during onCreate, so the static registration in inject attaches
     * this activity to it. Each setContentView override then notifies it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public TransferToProPonActivity_() {
        new HashMap();
    }

    /**
     * Extra keys read by readExtras. Callers must use the same keys for the values to reach
     * needExit, selectedMenu and deviceId.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    /**
     * Returns an intent builder aimed at this subclass, so the launched activity gets the binding
     * and extra-reading wiring.
     */
    public static TransferToProPonActivity_.Builder builder(Context context) {
        return new TransferToProPonActivity_.Builder(context);
    }

    /**
     * Must run while injectionHelper is the current notifier, which onCreate arranges; otherwise
     * the registration attaches this activity to another notifier.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Copies only the keys present in the extras into the base-class fields. Absent keys keep
     * their earlier values, and a missing extras bundle changes nothing.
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
                // Stored as a Serializable, so the value is a boxed Long; a key mapped to null
                // yields null here.
                this.deviceId = ((Long) args_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs after each setContentView and looks views up by resource id, so an id absent from the
     * current layout leaves that field or view null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(2131297255));
        webView = ((WebView) finder.internalFindViewById(2131297327));
        View view;
        view = finder.internalFindViewById(2131296496);
        View confirmView;
        confirmView = finder.internalFindViewById(2131297281);
        // These checks let a layout without one of the two clickable views still load; that view
        // simply gets no handler.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferToProPonActivity_.this.cancelTransfer();
                }

            }
            );
        }
        if (confirmView!= null) {
            confirmView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    TransferToProPonActivity_.this.confirmTransfer();
                }

            }
            );
        }
        // Called last so the base toolbar setup sees the toolbar and web view fields already
        // assigned.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's injector current while the base class is created, then restore the previous one
        final OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are set before super.onCreate, so the fields hold intent values during the base
        // class's own creation.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
        // Goes through the override below, which notifies injectionHelper and so binds views and
        // calls initToolbar.
        setContentView(2131492966);
    }

    /**
     * Each overload notifies only after the base layout is installed, so lookups in onViewChanged
     * find the new views.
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
     * Keeps the fields in step with a replacement intent; keys missing from the new intent keep
     * their previous values.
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
     * The fragment constructor uses the fragment's host activity as context, so the fragment must
     * be attached when it is called.
     */
    public static class Builder
        extends ActivityIntentBuilder<TransferToProPonActivity_.Builder> {

        public Builder(Context context) {
            super(context, TransferToProPonActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), TransferToProPonActivity_.class);
        }

    }

}
