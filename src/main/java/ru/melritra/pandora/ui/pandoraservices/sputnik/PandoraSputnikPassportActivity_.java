/*
 * Runs the passport-photo screen. It reads launch extras, inflates its layout after the base
 * onCreate, and binds the toolbar, the continue button and two image views. Clicks on these views
 * start each photo pick and the upload. compressAndUpload runs its base version inside a
 * BackgroundTasks task. goToContactInfo, which that base version calls, is handed to
 * MainThreadPoster instead of running inside the task. View binding goes through a private
 * OnViewChangedNotifier that every setContentView overload notifies, and the base event handlers
 * are redeclared with @Subscribe.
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

public final class PandoraSputnikPassportActivity_ extends PandoraSputnikPassportActivity
    implements HasViews, OnViewChangedListener {

    public PandoraSputnikPassportActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in delegate makes the registration in initialize attach to it. The previous
        // notifier is restored after the base onCreate.
        OnViewChangedNotifier previousParent = OnViewChangedNotifier.replaceNotifier(delegate);
        // Extras are loaded before super.onCreate, so the base onCreate can already use them.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousParent);
        // Inflation triggers onViewChanged, which binds views and then calls initToolbar to hide
        // the continue button.
        setContentView(2131492944);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        delegate.notifyViewChanged((HasViews) this);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Each of the three extras is copied only when its key is present; with no bundle at all,
     * nothing changes.
     */
    private void loadExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras.containsKey(DEVICE_ID_EXTRA)) {
                // This cast throws if the extra holds anything other than a Long.
                deviceId = ((Long) extras.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged((HasViews) this);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorToken) {
        super.onErrorTokenEvent(errorToken);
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
    public void onSettingsSaved(SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved) {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null for ids absent from the layout, which the checks in onViewChanged rely on.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        continueButton = (TextView) finder.internalFindViewById(R.id.continueButton);
        imageView1 = (ImageView) finder.internalFindViewById(R.id.imageView1);
        imageView2 = (ImageView) finder.internalFindViewById(R.id.imageView2);

        // Views missing from the layout simply get no click handler.
        if (imageView1 != null) {
            imageView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikPassportActivity_.this.pickFirstPhoto();
                }

            });
        }
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikPassportActivity_.this.pickSecondPhoto();
                }

            });
        }
        if (continueButton != null) {
            continueButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikPassportActivity_.this.showProgressAndUpload();
                }

            });
        }
        // Runs after binding, so continueButton is set when initToolbar hides it.
        initToolbar();
    }

    /**
     * Returns an intent builder for the {@link PandoraSputnikPassportActivity} activity.
     */
    public static PassportBuilder builder(Context context) {
        return new PassportBuilder(context);
    }

    /**
     * An intent builder for the {@link PandoraSputnikPassportActivity} activity.
     * <p>
     * Call {@link #get()} to get the fully built Intent.
     */
    public static class PassportBuilder extends ActivityIntentBuilder<PassportBuilder> {

        public PassportBuilder(Context context) {
            super(context, PandoraSputnikPassportActivity_.class);
        }

        public PassportBuilder(Fragment fragment) {
            // Needs an attached fragment, since getActivity() is null otherwise.
            super(fragment.getActivity(), PandoraSputnikPassportActivity_.class);
        }

    }

    /**
     * These key strings match those of the other screens here, so extras carry across them
     * unchanged.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    @Override
    protected void goToContactInfo() {
        // The base compressAndUpload calls goToContactInfo from inside the background task. This
        // override therefore passes the step to MainThreadPoster.runTask instead of hiding the
        // dialog and starting the activity in that task.
        MainThreadPoster.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the base version. A plain goToContactInfo()
                // here would reach this override again and post again without end.
                PandoraSputnikPassportActivity_.super.goToContactInfo();
            }
        }, 0L);
    }

    @Override
    protected void compressAndUpload() {
        // The base compression runs inside this task, so showProgressAndUpload returns right after
        // showing the dialog.
        BackgroundTasks.execute(new BackgroundTasks.BackgroundTask("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method already catches Exception around compression. This catch
                    // sees only what escapes it, such as an Error or something thrown by
                    // reportProcessingError.
                    PandoraSputnikPassportActivity_.super.compressAndUpload();
                } catch (Throwable exception) {
                    // Hands the failure to the default uncaught handler as if it were uncaught on
                    // this thread, instead of letting the task swallow it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent set on the running activity refreshes the extras; keys it lacks keep their
        // earlier values.
        loadExtras();
    }

}
