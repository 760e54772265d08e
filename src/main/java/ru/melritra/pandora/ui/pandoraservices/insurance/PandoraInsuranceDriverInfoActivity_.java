/*
 * Adds view binding, intent extras and threading to the driver info screen. onCreate registers
 * this class with its own view notifier, reads the extras and runs the base onCreate. Setting the
 * layout then fires onViewChanged, which finds the views, binds the photo and submit clicks and
 * calls initToolbar. A submit click runs the base validateAndSave, whose call to
 * saveCompressedPhotos goes to a background task here. When both photos are stored, the base calls
 * openNextScreen, which is posted back to the main thread before the dialog is hidden and the next
 * screen is started.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

import unnamed.BackgroundTasks;
import unnamed.MainThreadPoster;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraInsuranceDriverInfoActivity_ extends PandoraInsuranceDriverInfoActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered while it is the current notifier; the setContentView
     * overrides fire it, so onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public PandoraInsuranceDriverInfoActivity_() {
        new HashMap<>();
    }

    /**
     * Intent builder for this class; the base openNextScreen uses it to open the screen for the
     * following driver.
     */
    public static PandoraInsuranceDriverInfoActivity_.IntentBuilder_ builder(Context context) {
        return new PandoraInsuranceDriverInfoActivity_.IntentBuilder_(context);
    }

    /**
     * Registers with whichever notifier is current, which is injector_ because onCreate installs
     * it just before this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Copies only the keys the intent carries, and a missing key leaves its field as it was. Runs
     * at creation and again from setIntent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                this.selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                this.needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                this.deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets each caller's field type choose T, so a view of another type
        // fails at that assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews vf) {
        // An id missing from the layout leaves its field null, and the matching click binding
        // below is skipped.
        toolbar = vf.internalFindViewById(R.id.toolbar);
        firstPhoto = vf.internalFindViewById(R.id.driver_id_photo_1_image);
        secondPhoto = vf.internalFindViewById(R.id.driver_id_photo_2_image);
        optionGroup = vf.internalFindViewById(R.id.driver_info_option_group);
        ageEdit = vf.internalFindViewById(R.id.driver_age_edit);
        experienceEdit = vf.internalFindViewById(R.id.driver_experience_edit);
        submitButton = vf.internalFindViewById(R.id.create_receipt_button);
        if (firstPhoto != null) {
            firstPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriverInfoActivity_.this.pickFirstPhoto();
                }
            });
        }
        if (secondPhoto != null) {
            secondPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriverInfoActivity_.this.pickSecondPhoto();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriverInfoActivity_.this.validateAndSave();
                }
            });
        }
        // Comes after the lookups because the base initToolbar attaches EditTextHelper to ageEdit
        // and experienceEdit, which are null until they are found above.
        initToolbar();
    }

    @Override
    protected void openNextScreen() {
        // The base saveCompressedPhotos calls this from the background task, so the base method's
        // dialog hide and startActivity are moved to the main thread.
        MainThreadPoster.post("", new Runnable() {
            @Override
            public void run() {
                PandoraInsuranceDriverInfoActivity_.super.openNextScreen();
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injector_ replaces the current notifier only while init_ and the base onCreate run, and
        // the previous one is restored afterwards. The layout is set last, so onViewChanged runs
        // after the base has created the progress dialog and fixed driverIndex.
        OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        setContentView(R.layout.activity_pandora_insurance_second_driver);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(final DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(final DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(final ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(final ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(final NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(final SettingsNotSaved settingsNotSaved) {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(final SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    @Override
    protected void saveCompressedPhotos() {
        // Moves compression off the main thread. The base catches Exception itself and reports it;
        // any other Throwable reaches the catch below and goes to the default uncaught exception
        // handler.
        BackgroundTasks.submit(new BackgroundTasks.BackgroundTask("", 0, "") {
            @Override
            public void execute() {
                try {
                    PandoraInsuranceDriverInfoActivity_.super.saveCompressedPhotos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Every setContentView form notifies injector_, so views and click bindings are refreshed
     * after any layout change.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so the injected fields follow the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds intents for this class from a Context or, through its host activity, from a Fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PandoraInsuranceDriverInfoActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PandoraInsuranceDriverInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PandoraInsuranceDriverInfoActivity_.class);
        }

    }

}
