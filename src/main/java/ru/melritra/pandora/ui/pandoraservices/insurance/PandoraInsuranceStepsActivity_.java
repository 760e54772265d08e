/*
 * Binds the insurance steps screen's views and clicks and reads its launch extras. In onCreate the
 * listener is registered on this screen's notifier and the extras are loaded before the base setup
 * resets the insurance request. setContentView then fires onViewChanged, which finds the toolbar,
 * the two options and the region picker, wires the option clicks to the passport-flag methods and
 * the picker click to the region dialog, and calls initToolbar to disable the options.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraInsuranceStepsActivity_ extends PandoraInsuranceStepsActivity
        implements
        HasViews,
        OnViewChangedListener {
    /**
     * Extras keys shared with other screens; loadExtras reads each one only when it is present.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Listener holder for this screen; every setContentView overload notifies it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> BUS_HANDLERS = new HashMap<Class<?>, Object>();

    public PandoraInsuranceStepsActivity_() {
    }

    public static StepsIntentBuilder builderFor(Context context) {
        return new StepsIntentBuilder(context);
    }

    private void initInjection(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        // Without a bundle or a key, the inherited field keeps its current value.
        if (args != null) {
            if (args.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = args.getInt(SELECTED_MENU_EXTRA);
            }
            if (args.containsKey(NEED_EXIT_EXTRA)) {
                needExit = args.getBoolean(NEED_EXIT_EXTRA);
            }
            if (args.containsKey(DEVICE_ID_EXTRA)) {
                // Stored as a serializable Long; another type under this key would fail the cast.
                deviceId = ((Long) args.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.simple_toolbar);
        // Any of these may be missing from the layout; clicks are wired only to found views, while
        // initToolbar needs both options from this layout.
        this.firstOption = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.first_option);
        this.secondOption = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.second_option);
        this.regionPicker = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.location_picker);
        if (firstOption != null) {
            firstOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First option: passport flag on, then the STS screen; it is enabled only for
                    // region positions 0 to 3.
                    PandoraInsuranceStepsActivity_.this.startStsFlagOn();
                }
            });
        }
        if (secondOption != null) {
            secondOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Second option: passport flag off, then the STS screen; it is enabled for any
                    // chosen region.
                    PandoraInsuranceStepsActivity_.this.startStsFlagOff();
                }
            });
        }
        if (regionPicker != null) {
            regionPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceStepsActivity_.this.showRegionDialog();
                }
            });
        }
        // Must run after binding, since the base initToolbar disables and dims both options.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier so initInjection registers with it, restoring the
        // previous one after the base onCreate.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Set after the base onCreate, which stores a fresh insurance request, so binding and
        // initToolbar come after that reset.
        setContentView(ru.melritra.pandora.R.layout.activity_insurance_steps);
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
        // Each overload notifies the injector, so any layout change rebinds the views and disables
        // the options again.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the extras so the fields follow a replaced intent.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class StepsIntentBuilder
            extends ActivityIntentBuilder<StepsIntentBuilder> {
        public StepsIntentBuilder(Context context) {
            super(context, PandoraInsuranceStepsActivity_.class);
        }

        public StepsIntentBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context.
            super(fragment.getActivity(), PandoraInsuranceStepsActivity_.class);
        }
    }

}
