/*
 * Subclasses PandoraSendDocsActivity to bind its views and click handlers, read intent extras and
 * move work between threads. onCreate registers the activity with its own notifier and reads
 * extras before the parent's onCreate, restores the earlier notifier, then sets the layout, whose
 * setContentView override triggers onViewChanged. addPhoto and sendDocuments are handed to
 * BackgroundTasks, and hideProgress is posted to the main thread, so compression and request
 * building run off the UI thread while dialog changes run on it. Bus handlers keep @Subscribe and
 * delegate to the parent.
 */
package ru.melritra.pandora.ui.pandoraservices.senddocs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import unnamed.BackgroundTasks;
import unnamed.MainThreadPoster;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraSendDocsActivity_ extends PandoraSendDocsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the selected menu (int), exit flag (boolean) and device id (serialized Long) in the
     * launching intent.
     */
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Instance notifier that the setContentView overrides use to reach onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private Map<Class, Object> injectExtras_ = new HashMap<Class, Object>();

    public PandoraSendDocsActivity_() {
    }

    /**
     * Builds a launch intent using the fragment's host activity as context.
     */
    public static PandoraSendDocsActivity_.PandoraSendDocsActivityBuilder builder(Fragment fragment) {
        return new PandoraSendDocsActivity_.PandoraSendDocsActivityBuilder(fragment);
    }

    /**
     * Registers with the notifier installed by onCreate and reads extras before the parent's
     * onCreate.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Returns at once without an extras bundle; absent keys leave their fields unchanged.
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
            // The sender must store the id as a Long for this cast.
            deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Taps on the photo open the picker, on the hint reset the slot for the next document, and on
     * the footer ask to send. Each listener is attached only if its view exists, and initToolbar
     * runs last because it changes hintView and footerView.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.photoView = ((ImageView) finder.internalFindViewById(R.id.photo_view));
        this.hintView = ((TextView) finder.internalFindViewById(R.id.hint_view));
        this.footerView = ((TextView) finder.internalFindViewById(R.id.footer_view));
        if (photoView!= null) {
            photoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PandoraSendDocsActivity_.this.pickPhoto();
                }

            });
        }
        if (hintView!= null) {
            hintView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PandoraSendDocsActivity_.this.resetPhotoSlot();
                }

            });
        }
        if (footerView!= null) {
            footerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PandoraSendDocsActivity_.this.confirmSend();
                }

            });
        }
        this.initToolbar();
    }

    @Override
    protected void addPhoto(final String path) {
        BackgroundTasks.execute(new BackgroundTasks.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent's call to hideProgress dispatches to this class's override, so
                    // the dialog is hidden on the main thread.
                    PandoraSendDocsActivity_.super.addPhoto(path);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void hideProgress() {
        MainThreadPoster.post("", new Runnable() {

            @Override
            public void run() {
                PandoraSendDocsActivity_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after the parent's onCreate, so this instance's
        // notifier is current only while registering, reading extras and running the parent's
        // setup.
        OnViewChangedNotifier injector_ = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector_);
        // Still binds views, because setContentView notifies through the instance notifier that
        // holds this activity's registration.
        this.setContentView(2131492935);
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
    protected void sendDocuments() {
        BackgroundTasks.execute(new BackgroundTasks.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PandoraSendDocsActivity_.super.sendDocuments();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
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
     * Intent builder that starts this subclass; the Fragment form needs the fragment attached to
     * an activity.
     */
    public static class PandoraSendDocsActivityBuilder
        extends ActivityIntentBuilder<PandoraSendDocsActivity_.PandoraSendDocsActivityBuilder>
    {
        public PandoraSendDocsActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraSendDocsActivity_.class);
        }

        public PandoraSendDocsActivityBuilder(Context context) {
            super(context, PandoraSendDocsActivity_.class);
        }

    }

}
