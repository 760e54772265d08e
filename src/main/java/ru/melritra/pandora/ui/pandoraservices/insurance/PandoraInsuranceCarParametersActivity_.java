/*
 * Binds the car-parameters form to its layout, intent extras and threads. onCreate installs its
 * own view notifier, registers itself, reads the extras, runs the base onCreate and only then sets
 * the layout. Setting the layout fires onViewChanged, which looks up every view, attaches click
 * handlers to the photo previews, pick-list rows and submit button, and finally calls initToolbar.
 * saveCarPhotos is moved onto a background task, while openDriversScreen is handed to
 * MainThreadPoster. The event handlers carry @Subscribe here and pass each event unchanged to the
 * base handler.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

import unnamed.ActivityIntentBuilder;
import unnamed.BackgroundTasks;
import org.androidannotations.api.view.OnViewChangedListener;
import unnamed.MainThreadPoster;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PandoraInsuranceCarParametersActivity_ extends PandoraInsuranceCarParametersActivity implements HasViews, OnViewChangedListener {

    /**
     * Intent extra keys read by readExtras. A key that is absent leaves the matching inherited
     * field as it was.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Collects the view-changed listeners registered during onCreate and is notified after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PandoraInsuranceCarParametersActivity_() {
        super();
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the layout. Callers cast the result to the expected
        // type, so a different view type under an id fails with ClassCastException.
        return ((T) findViewById(id));
    }

    private void injectFromBundle(Bundle savedInstanceState) {
        // Registers with whichever notifier is current at this moment, which onCreate has just
        // swapped to injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    private void readExtras() {
        // Only keys that are present are applied. The device id is read as a Serializable and cast
        // to Long.
        final Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Runs after every setContentView, so views are looked up and listeners attached again
        // each time.
        toolbar = ((Toolbar) finder.internalFindViewById(ru.melritra.pandora.core.R.id.toolbar));
        countryView = ((TextView) finder.internalFindViewById(ru.melritra.pandora.core.R.id.countryText));
        accidentsView = ((TextView) finder.internalFindViewById(ru.melritra.pandora.core.R.id.accidentsText));
        equipmentView = ((TextView) finder.internalFindViewById(ru.melritra.pandora.core.R.id.equipmentText));
        ownershipGroup = ((RadioGroup) finder.internalFindViewById(ru.melritra.pandora.core.R.id.ownershipGroup));
        mileageField = ((EditText) finder.internalFindViewById(ru.melritra.pandora.core.R.id.mileageField));
        costField = ((EditText) finder.internalFindViewById(ru.melritra.pandora.core.R.id.costField));
        franchiseGroup = ((RadioGroup) finder.internalFindViewById(ru.melritra.pandora.core.R.id.franchiseGroup));
        franchiseField = ((EditText) finder.internalFindViewById(ru.melritra.pandora.core.R.id.franchiseField));
        franchiseLayout = ((LinearLayout) finder.internalFindViewById(ru.melritra.pandora.core.R.id.franchiseLayout));
        cargoGroup = ((RadioGroup) finder.internalFindViewById(ru.melritra.pandora.core.R.id.cargoGroup));
        secondOptionGroup = ((RadioGroup) finder.internalFindViewById(ru.melritra.pandora.core.R.id.secondOptionGroup));
        thirdOptionGroup = ((RadioGroup) finder.internalFindViewById(ru.melritra.pandora.core.R.id.thirdOptionGroup));
        firstPhotoView = ((ImageView) finder.internalFindViewById(ru.melritra.pandora.core.R.id.firstPhotoPreview));
        secondPhotoView = ((ImageView) finder.internalFindViewById(ru.melritra.pandora.core.R.id.secondPhotoPreview));
        View countryField = finder.internalFindViewById(ru.melritra.pandora.core.R.id.countryField);
        View accidentsField = finder.internalFindViewById(ru.melritra.pandora.core.R.id.accidentsField);
        View equipmentField = finder.internalFindViewById(ru.melritra.pandora.core.R.id.equipmentField);
        View submitFormButton = finder.internalFindViewById(ru.melritra.pandora.core.R.id.submitFormButton);
        // Each handler is attached only if its view exists in the layout; a missing view is simply
        // skipped.
        if (secondPhotoView!= null) {
            secondPhotoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.pickSecondPhoto();
                }

            }
            );
        }
        if (firstPhotoView!= null) {
            firstPhotoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.pickFirstPhoto();
                }

            }
            );
        }
        if (countryField!= null) {
            countryField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.showCountryDialog();
                }

            }
            );
        }
        if (accidentsField!= null) {
            accidentsField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.showAccidentsDialog();
                }

            }
            );
        }
        if (equipmentField!= null) {
            equipmentField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.showEquipmentDialog();
                }

            }
            );
        }
        if (submitFormButton!= null) {
            submitFormButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraInsuranceCarParametersActivity_.this.submitForm();
                }

            }
            );
        }
        // initToolbar comes last so that its franchise listener and visibility change act on views
        // that are already bound.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes injectFromBundle register with injector. The previous notifier is
        // restored before setContentView, which notifies injector directly.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after the base onCreate, so the base setup runs before any view is
        // bound.
        setContentView(ru.melritra.pandora.core.R.layout.activity_pandora_insurance_car_parameters);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(final DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(final DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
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
    public void onSettingsNotSaved(final SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(final SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    @Override
    protected void openDriversScreen() {
        // Hands the base call, which hides the progress dialog and starts the drivers screen, to
        // MainThreadPoster with zero delay instead of running it on the calling thread.
        MainThreadPoster.post("", new Runnable() {

            @Override
            public void run() {
                PandoraInsuranceCarParametersActivity_.super.openDriversScreen();
            }

        }
        , 0L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies injector after the content is attached, which
        // triggers onViewChanged.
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
        // A replaced intent is read again, so the extras fields follow the latest intent.
        readExtras();
    }

    @Override
    protected void saveCarPhotos() {
        // Runs the base compression and the navigation that follows it as a BackgroundTasks task
        // instead of on the caller's thread.
        BackgroundTasks.execute(new BackgroundTasks.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PandoraInsuranceCarParametersActivity_.super.saveCarPhotos();
                } catch (Throwable e) {
                    // Any Throwable escaping the base method is passed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Intent builder for this activity. The Fragment constructor uses the fragment's host activity
     * as the context.
     */
    public static class Builder
        extends ActivityIntentBuilder<Builder>
    {

        public Builder(Context context) {
            super(context, PandoraInsuranceCarParametersActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), PandoraInsuranceCarParametersActivity_.class);
        }

    }

}
