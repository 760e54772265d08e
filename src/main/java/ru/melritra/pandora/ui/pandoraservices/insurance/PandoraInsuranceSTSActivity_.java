/*
 * Binds the STS photo screen's views and clicks, reads the launch extras and moves the upload work
 * between threads. In onCreate the listener is registered and the extras are loaded before the
 * base setup runs. setContentView then fires onViewChanged, which finds the views, wires the
 * front, back and next clicks to the base pick and upload methods, and calls initToolbar. A next
 * click shows the progress dialog on the main thread, compresses both photos on a background task,
 * and posts proceed back to the main thread to open the next screen.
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
import unnamed.MainThreadPoster;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraInsuranceSTSActivity_ extends PandoraInsuranceSTSActivity
        implements
        HasViews,
        OnViewChangedListener {
    /**
     * Extras keys shared with other screens' intents; loadExtras reads each one only when it is
     * present.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Holds this screen's view listener during onCreate; setContentView notifies it, so
     * onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> BUS_HANDLERS = new HashMap<Class<?>, Object>();

    public PandoraInsuranceSTSActivity_() {
    }

    public static STSIntentBuilder builderFor(Context context) {
        return new STSIntentBuilder(context);
    }

    private void initInjection(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        // Without a bundle or a key, the inherited field keeps its current value, so a launch with
        // no extras leaves the defaults in place.
        if (args != null) {
            if (args.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = args.getInt(SELECTED_MENU_EXTRA);
            }
            if (args.containsKey(NEED_EXIT_EXTRA)) {
                needExit = args.getBoolean(NEED_EXIT_EXTRA);
            }
            if (args.containsKey(DEVICE_ID_EXTRA)) {
                // Stored as a serializable Long; any other type under this key would fail the
                // cast.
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
        // Any of these views may be absent from the layout and the click wiring checks each one,
        // but initToolbar needs nextButton and statusText from this layout.
        toolbar = (Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.simple_toolbar);
        this.nextButton = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.next_btn);
        this.frontImage = (ImageView) finder.internalFindViewById(ru.melritra.pandora.R.id.item_sts_front);
        this.backImage = (ImageView) finder.internalFindViewById(ru.melritra.pandora.R.id.item_sts_back);
        this.statusText = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.status_text);
        if (frontImage != null) {
            frontImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceSTSActivity_.this.pickFrontImage();
                }
            });
        }
        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraInsuranceSTSActivity_.this.pickBackImage();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Next only becomes visible once both photo paths are set, as the base pick
                    // results decide.
                    PandoraInsuranceSTSActivity_.this.showProgressAndUpload();
                }
            });
        }
        // Runs after binding because the base initToolbar hides the next button and sets
        // statusText from the insurance request's passport flag.
        initToolbar();
    }

    @Override
    protected void proceed() {
        // The base proceed hides the dialog and starts the next activity; it is reached from the
        // background upload, so it is posted to the main thread with no delay.
        MainThreadPoster.post("",
                new Runnable() {
                    @Override
                    public void run() {
                        PandoraInsuranceSTSActivity_.super.proceed();
                    }
                },
                0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier so the registration in initInjection attaches to it,
        // then restores the previous one once the base setup is done.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Set after the base onCreate, so view binding and initToolbar run on a fully created
        // activity.
        setContentView(ru.melritra.pandora.R.layout.activity_insurance_sts);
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
    protected void uploadImages() {
        // Runs the base compression of both photos off the main thread; the click handler returns
        // at once, leaving the progress dialog shown until proceed or the error report.
        BackgroundTasks.submit(new BackgroundTasks.BackgroundTask("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Anything thrown past the base method's own Exception handling is passed to
                    // the default uncaught-exception handler, on this background thread.
                    PandoraInsuranceSTSActivity_.super.uploadImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }

        );
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies the injector, so a layout set by any route rebinds the views and
        // reruns initToolbar.
        super.setContentView(layoutResID);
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

    public static class STSIntentBuilder
            extends ActivityIntentBuilder<STSIntentBuilder> {
        public STSIntentBuilder(Context context) {
            super(context, PandoraInsuranceSTSActivity_.class);
        }

        public STSIntentBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context.
            super(fragment.getActivity(), PandoraInsuranceSTSActivity_.class);
        }
    }

}
