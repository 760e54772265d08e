/*
 * Connects PandoraInsurancePassportActivity to its layout, intent extras, event bus and threads.
 * onCreate makes componentHolder the active notifier while it registers this activity and loads
 * the extras, restores the previous notifier after the parent's setup, and then sets the passport
 * layout. Setting the layout runs onViewChanged, which binds the toolbar, submit button and image
 * views and wires their clicks to the pick and submit methods. compressAndUpload runs on a
 * background task and openNextScreen is posted to the main thread, so the parent's
 * compress-then-branch flow crosses threads in that order. IntentBuilder creates the intent that
 * opens this activity.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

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

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.BackgroundTasks;
import unnamed.MainThreadPoster;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

/**
 * Binds the views, reads the intent extras and dispatches the threaded calls
 * for {@link PandoraInsurancePassportActivity}.
 */
public final class PandoraInsurancePassportActivity_ extends PandoraInsurancePassportActivity
        implements HasViews, OnViewChangedListener {

    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    /**
     * Receives this activity as its only listener from inject, and is notified after each
     * setContentView variant.
     */
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();
    private HashMap<String, Class<?>> _extrasTypes = new HashMap<>();

    public PandoraInsurancePassportActivity_() {
    }

    /**
     * Callers start the screen through this builder, so the subclass, with its bindings and
     * threading, is the class that is launched.
     */
    public static PandoraInsurancePassportActivity_.IntentBuilder builder(Context context) {
        return new PandoraInsurancePassportActivity_.IntentBuilder(context);
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Each extra is copied only when its key exists. A null Bundle or an absent key leaves the
     * parent field unchanged.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // Read as a Serializable and cast, so a value of another type under this key
                // throws ClassCastException.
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
        this.toolbar = ((Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar));
        // Every layout change reassigns all four views. One that is missing becomes null and is
        // skipped when click handlers are attached below.
        this.submitButton = ((TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.submitButton));
        this.frontImage = ((ImageView) finder.internalFindViewById(ru.melritra.pandora.R.id.frontImage));
        this.backImage = ((ImageView) finder.internalFindViewById(ru.melritra.pandora.R.id.backImage));
        ImageView view_ = this.frontImage;
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsurancePassportActivity_.this.pickFrontPhoto();
                }
            });
        }
        ImageView view__ = this.backImage;
        if (view__ != null) {
            view__.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsurancePassportActivity_.this.pickBackPhoto();
                }
            });
        }
        TextView view___ = this.submitButton;
        if (view___ != null) {
            view___.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsurancePassportActivity_.this.submit();
                }
            });
        }
        // Must come after submitButton is bound, because the parent's initToolbar sets that
        // button's visibility.
        initToolbar();
    }

    @Override
    protected void openNextScreen() {
        // Queued on the main thread with zero delay, because the parent calls openNextScreen from
        // inside compressAndUpload, which runs on the background task here. Dismissing the dialog
        // and starting an activity then happen on the UI thread.
        MainThreadPoster.runTask("", new Runnable() {
            @Override
            public void run() {
                PandoraInsurancePassportActivity_.super.openNextScreen();
            }

        }
                , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in inject goes to componentHolder only because it is the active notifier at
        // that moment. Restoring the previous notifier afterwards leaves other components
        // untouched, and the extras are loaded before the parent's setup reads them.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(componentHolder);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set last, so onViewChanged binds the views only after the parent's
        // onCreate has created the progress dialog.
        setContentView(ru.melritra.pandora.R.layout.activity_pandora_insurance_passport);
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

    @Override
    protected void compressAndUpload() {
        // The parent's compression runs off the main thread. A Throwable that escapes it, such as
        // an Error that the parent's catch of Exception does not take, goes to the default
        // uncaught handler.
        BackgroundTasks.execute(new BackgroundTasks.BackgroundTask("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PandoraInsurancePassportActivity_.super.compressAndUpload();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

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
        super.setIntent(newIntent);
        // Extras from the new intent are reread into the same fields. Keys it lacks keep their
        // earlier values.
        loadExtras();
    }

    /**
     * Intent builder targeting this class. The Fragment overload takes its context from the
     * fragment's host activity.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<PandoraInsurancePassportActivity_.IntentBuilder> {


        public IntentBuilder(Context context) {
            super(context, PandoraInsurancePassportActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraInsurancePassportActivity_.class);
        }

    }

}
