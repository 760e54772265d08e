/*
 * Adds view binding, intent-extra reading and event-bus registration to the privacy policy screen
 * whose behavior lives in PandoraPolicyActivity. onCreate installs this instance's notifier,
 * registers the activity as its listener and copies extras into the parent's fields, all before
 * the parent's onCreate runs. The layout is then set, which notifies the listener, so
 * onViewChanged binds the toolbar, web view and two buttons and calls initToolbar. The Builder
 * creates intents that target this class, and setIntent re-reads the extras whenever the intent is
 * replaced.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraPolicyActivity_
    extends PandoraPolicyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by readExtras; an intent for this activity that carries these keys fills in
     * selectedMenu, needExit and deviceId.
     */
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Per-instance notifier; only listeners registered while it is the current notifier receive
     * its view-changed callbacks.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public PandoraPolicyActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for callers: returns a Builder bound to the given context and to this activity
     * class.
     */
    public static PandoraPolicyActivity_.Builder intent(Context context) {
        return new PandoraPolicyActivity_.Builder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Absent keys leave the existing field values untouched, and a null extras bundle changes
     * nothing. DEVICE_ID_EXTRA must hold a Long or null, because any other Serializable makes the
     * cast throw ClassCastException.
     */
    private void readExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Looks up views in the content that was just set; a missing id leaves the field null,
        // while the two buttons below are wired only if they are found.
        toolbar = (Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar);
        webView = (WebView) finder.internalFindViewById(ru.melritra.pandora.R.id.webview);
        {
            // The accept button opens the accept dialog, and the close button below leaves through
            // closeWithoutAccepting.
            android.view.View view = finder.internalFindViewById(ru.melritra.pandora.R.id.buttonAccept);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        PandoraPolicyActivity_.this.showAcceptDialog();
                    }

                });
            }
        }
        {
            android.view.View view = finder.internalFindViewById(ru.melritra.pandora.R.id.close);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        PandoraPolicyActivity_.this.closeWithoutAccepting();
                    }

                });
            }
        }
        // Runs last, so initToolbar sees the fields bound above.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in initInjector lands on it;
        // the previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are copied before super.onCreate, so the parent's onCreate already sees
        // selectedMenu, needExit and deviceId.
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
        // This happens after the injector is restored. It triggers onViewChanged through the
        // overridden setContentView.
        setContentView(ru.melritra.pandora.R.layout.activity_pandora_policy);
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
    public void onNeedTryAgain(NeedTryAgain needTryAgain) {
        super.onNeedTryAgain(needTryAgain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSavedEvent) {
        super.onSettingsNotSaved(settingsNotSavedEvent);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSavedEvent) {
        super.onSettingsSaved(settingsSavedEvent);
    }

    /**
     * Each overload calls the parent and then notifies viewInjector, which re-runs onViewChanged
     * and rebinds all views.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Keeps the extra-backed fields in step with the replacement intent, with the same
        // absent-key rules as at creation.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class Builder
        extends ActivityIntentBuilder<PandoraPolicyActivity_.Builder>
    {


        public Builder(Context context) {
            super(context, ru.melritra.pandora.ui.PandoraPolicyActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the launch context.
         */
        public Builder(Fragment fragment) {
            super(fragment.getActivity(), ru.melritra.pandora.ui.PandoraPolicyActivity_.class);
        }

    }

}
