/*
 * Finishes setting up the photo screen. It reads launch extras into base fields and binds the
 * toolbar, next button and both photo views once a layout is set. It routes clicks on these views
 * to the pick and save methods. It also sends compressAndSavePhotos to a background task and
 * openPassport to the main thread, so saving runs off the UI thread while the passport screen is
 * started from it. onCreate must register with its own notifier and read extras before
 * super.onCreate, then set the layout, whose setContentView override triggers view binding.
 * Event-bus handlers only forward to the base.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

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

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import unnamed.BackgroundTasks;
import org.androidannotations.api.view.OnViewChangedListener;
import unnamed.MainThreadPoster;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PandoraSputnikSTSActivity_ extends PandoraSputnikSTSActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys for the intent builder; readExtras looks up the same strings written out
     * literally.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    /**
     * Owned by this activity; each setContentView overload fires it so onViewChanged binds views
     * from the new content.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PandoraSputnikSTSActivity_() {
        Map<String, View> views = new HashMap();
    }

    /**
     * Returns a builder whose intents target this subclass, so the overrides here apply when the
     * screen is started.
     */
    public static PandoraSputnikSTSActivity_.StsActivityBuilder intentFor(Context context) {
        return new PandoraSputnikSTSActivity_.StsActivityBuilder(context);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has swapped in injector just
        // before, so this listener lands on it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    private void readExtras() {
        // getExtras can return null when the intent carries no extras. Each key is applied only if
        // present, so missing keys keep the fields' current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                this.selectedMenu = extras_.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
            }

            if (extras_.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                this.needExit = extras_.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
            }

            if (extras_.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                // Read as a Serializable and cast, so the extra must be stored as a Long; any
                // other type throws ClassCastException here.
                this.deviceId = (Long) extras_.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById, reached by onViewChanged through the HasViews interface.
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // internalFindViewById returns null for ids missing from the layout, and listeners below
        // are attached only to non-null views.
        this.toolbar = ((Toolbar) finder.internalFindViewById(2131297255));
        this.nextButton = ((TextView) finder.internalFindViewById(2131296947));
        this.frontPhotoView = ((ImageView) finder.internalFindViewById(2131297015));
        this.backPhotoView = ((ImageView) finder.internalFindViewById(2131297016));
        View view;
        view = this.frontPhotoView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    pickFrontPhoto();
                }
            });
        }

        view = this.backPhotoView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    pickBackPhoto();
                }
            });
        }

        view = this.nextButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    startSaving();
                }
            });
        }

        // Called last because the base initToolbar hides nextButton, which is only bound a few
        // lines above.
        initToolbar();
    }

    // Runs on the main thread
    protected void openPassport() {
        MainThreadPoster.post("", new Runnable() {
            public void run() {
                // Base openPassport hides the dialog and starts the next activity. That work must
                // happen on the UI thread, since compressAndSavePhotos now reaches it from a
                // background task.
                PandoraSputnikSTSActivity_.super.openPassport();
            }
        }, 0L);
    }

    // Runs in the background
    protected void compressAndSavePhotos() {
        BackgroundTasks.submit(new BackgroundTasks.BackgroundTask("", 0L, "") {
            public void execute() {
                try {
                    // The base method already catches Exception, so only throwables such as
                    // Errors, or anything thrown from reportProcessingError, reach here. They are
                    // passed to the default uncaught-exception handler.
                    PandoraSputnikSTSActivity_.super.compressAndSavePhotos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces. That notifier is put back below, so
        // only this activity's setup registers with injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.initInjection(savedInstanceState);
        // Base onCreate runs with extras already applied and creates progressDialog.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Called after the old notifier is restored. The overridden setContentView fires injector
        // directly, so binding still reaches onViewChanged.
        this.setContentView(2131492947);
    }

    /**
     * Event-bus handlers; each forwards the event to the base implementation unchanged.
     */
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    public void onErrorTokenEvent(ErrorToken token) {
        super.onErrorTokenEvent(token);
    }

    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgain)
    {
        super.onNeedTryAgain(needTryAgain);
    }

    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved)
    {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSaved)
    {
        super.onSettingsSaved(settingsSaved);
    }

    public void setContentView(int layoutResID)
    {
        // Views are looked up only after the new content is in place, so onViewChanged sees the
        // inflated layout.
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    public void setIntent(Intent newIntent)
    {
        // Extras are re-read so the fields follow the replacement intent; keys absent from it keep
        // their earlier values.
        super.setIntent(newIntent);
        this.readExtras();
    }

    /**
     * Intent builder targeting this subclass. The Fragment constructor uses the fragment's host
     * activity as the context.
     */
    public static class StsActivityBuilder extends ActivityIntentBuilder<PandoraSputnikSTSActivity_.StsActivityBuilder>
    {
        public StsActivityBuilder(Context context)
        {
            super(context, PandoraSputnikSTSActivity_.class);
        }

        public StsActivityBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), PandoraSputnikSTSActivity_.class);
        }
    }
}
