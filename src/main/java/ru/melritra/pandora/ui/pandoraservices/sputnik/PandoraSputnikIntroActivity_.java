/*
 * Generated subclass of the intro activity that connects its layout to the superclass's navigation
 * methods. onCreate makes a private notifier current, registers this activity with it, reads the
 * launch extras, creates the superclass and restores the previous notifier. It then sets the
 * layout, which fires the notifier so that onViewChanged looks up the toolbar and four clickable
 * views. Each clickable view is wired to one of openWebsite, requestCall, openSteps and openVideo.
 * The Otto handlers only pass their events on to the superclass, and setIntent reloads the extras.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("MissingPermission")

public final class PandoraSputnikIntroActivity_ extends PandoraSputnikIntroActivity implements HasViews, OnViewChangedListener {
    /**
     * Same extra keys as the other generated activities in this package. loadExtras uses its own
     * literal copies of them, so the two must be kept in step.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Collects this activity as a listener during onCreate and calls it back after each
     * setContentView.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public PandoraSputnikIntroActivity_() {
        new HashMap<>();
    }

    /**
     * Two factory overloads: from a Context, or from a Fragment whose activity then serves as the
     * context.
     */
    public static IntroIntentBuilder intentBuilder(Context context) {
        return new IntroIntentBuilder(context);
    }

    public static IntroIntentBuilder intentBuilder(Fragment fragment) {
        return new IntroIntentBuilder(fragment);
    }

    /**
     * The static registration goes to the notifier that is current at the time, which is why
     * onCreate calls this between the two replaceNotifier calls.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Fields change only for keys that are present. With no extras at all, selectedMenu, needExit
     * and deviceId all keep whatever they held before.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                this.selectedMenu = Integer.valueOf(extras.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA"));
            }
            if (extras.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                this.needExit = Boolean.valueOf(extras.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA"));
            }
            if (extras.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                // The stored value must be a Long for this cast to succeed.
                this.deviceId = (Long) extras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup may return null if the layout has no such view. The four click targets are
        // each null-checked, so a missing view simply gets no listener.
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(2131297255);
        TextView textView = (TextView) viewFinder.internalFindViewById(2131297065);
        View findViewById = viewFinder.internalFindViewById(2131296912);
        View findViewById2 = viewFinder.internalFindViewById(2131297064);
        View findViewById3 = viewFinder.internalFindViewById(2131296353);
        View findViewById4 = viewFinder.internalFindViewById(2131296373);
        // A click here opens the website; the three blocks below likewise map their views to a
        // call request, the steps screen and the video.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikIntroActivity_.this.openWebsite();
                }
            });
        }
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikIntroActivity_.this.requestCall();
                }
            });
        }
        if (findViewById3 != null) {
            findViewById3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikIntroActivity_.this.openSteps();
                }
            });
        }
        if (findViewById4 != null) {
            findViewById4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikIntroActivity_.this.openVideo();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // make this activity's injector current while the superclass is created
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.helper);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Comes after the notifier is restored. The overridden setContentView notifies helper,
        // which triggers onViewChanged and binds the click targets above.
        setContentView(2131492941);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        // Like the six handlers below it, this only passes the event on to the superclass method
        // of the same name.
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
    public void onErrorTokenEvent(ErrorToken errorToken) {
        super.onErrorTokenEvent(errorToken);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgain) {
        super.onNeedTryAgain(needTryAgain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved) {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Fires onViewChanged after every layout change, so all of the overloads rebind the views
        // and listeners.
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Loads the new intent's extras over the current fields; keys it lacks keep their old
        // values.
        super.setIntent(intent);
        loadExtras();
    }

    /**
     * Its intents target this generated class, not the superclass, so opening the intro screen
     * needs this builder or that class.
     */
    public static class IntroIntentBuilder extends ActivityIntentBuilder<IntroIntentBuilder> {
        public IntroIntentBuilder(Context context) {
            super(context, PandoraSputnikIntroActivity_.class);
        }

        public IntroIntentBuilder(Fragment fragment) {
            // Needs an attached fragment, since its activity is used as the context.
            super(fragment.getActivity(), PandoraSputnikIntroActivity_.class);
        }
    }
}
