/*
 * Binds the driver count screen's views and intent extras. onCreate installs its own view
 * notifier, registers this class with it, reads the extras and runs the base onCreate, then
 * restores the previous notifier and sets the layout. Setting the layout fires onViewChanged,
 * which finds the toolbar and five box views and binds each click to its base method. The first
 * four boxes open one to four driver screens, and the fifth opens contact info.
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

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraInsuranceDriversActivity_ extends PandoraInsuranceDriversActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Notifier that the setContentView overrides fire, so onViewChanged runs after each layout
     * change.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public PandoraInsuranceDriversActivity_() {
        new HashMap<>();
    }

    /**
     * Intent builder that opens this screen.
     */
    public static PandoraInsuranceDriversActivity_.IntentBuilder_ builder(Context context) {
        return new PandoraInsuranceDriversActivity_.IntentBuilder_(context);
    }

    /**
     * Runs while injector_ is the current notifier, so the registration lands on it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Only keys present in the intent overwrite the base fields, and absent keys leave them
     * unchanged. setIntent calls this again.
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
        // T is inferred from the receiving variable; the cast is unchecked, so a mismatch surfaces
        // at that assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews vf) {
        View view;
        // The box views are looked up for counts one to four and then the contact box. A box
        // absent from the layout stays null and gets no click binding.
        toolbar = vf.internalFindViewById(R.id.toolbar);
        view = vf.internalFindViewById(R.id.insurance_driver_info_1_box_a);
        View view2;
        View view3;
        view2 = vf.internalFindViewById(R.id.insurance_driver_info_2_box_a);
        view3 = vf.internalFindViewById(R.id.insurance_driver_info_3_box_a);
        View view4;
        View view5;
        view4 = vf.internalFindViewById(R.id.insurance_driver_info_4_box_a);
        view5 = vf.internalFindViewById(R.id.insurance_contact_info_box_a);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Box one maps to a driver count of one, and the next three boxes follow the
                    // same pattern up to four.
                    PandoraInsuranceDriversActivity_.this.openDriverInfoOne();
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriversActivity_.this.openDriverInfoTwo();
                }
            });
        }
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriversActivity_.this.openDriverInfoThree();
                }
            });
        }
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceDriversActivity_.this.openDriverInfoFour();
                }
            });
        }
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contact box skips the driver screens entirely and sets the count to
                    // zero.
                    PandoraInsuranceDriversActivity_.this.openContactInfo();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and the base onCreate keeps this class's registration
        // on injector_. Restoring it afterwards puts back whatever notifier was current before.
        // setContentView comes last, so onViewChanged runs after the base has been created.
        OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        setContentView(R.layout.activity_pandora_insurance_drivers);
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

    /**
     * All three setContentView forms notify injector_ after the layout is set, so the views are
     * looked up again each time.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects the extras so the fields follow the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Creates intents for this screen from a Context or from a Fragment's host activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PandoraInsuranceDriversActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PandoraInsuranceDriversActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PandoraInsuranceDriversActivity_.class);
        }

    }

}
