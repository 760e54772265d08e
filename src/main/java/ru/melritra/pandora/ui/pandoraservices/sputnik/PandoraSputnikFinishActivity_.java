/*
 * Adds generated wiring to the finish activity: it copies launch extras into inherited fields,
 * binds the toolbar and one click target once a layout is set, and re-declares the superclass's
 * Otto handlers. In onCreate a private notifier is made current. This activity registers with it
 * and reads its extras, then the superclass is created and the previous notifier is restored.
 * setContentView then fires the notifier, which calls onViewChanged to look up the views.
 * setIntent re-reads the extras when the activity gets a new intent.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class PandoraSputnikFinishActivity_ extends PandoraSputnikFinishActivity implements HasViews, OnViewChangedListener {
    /**
     * Keys for the launching intent's extras. loadExtras repeats these strings as literals, so a
     * key changed here must also be changed there.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public PandoraSputnikFinishActivity_() {
        new HashMap<>();
    }

    public static FinishIntentBuilder intentBuilder(Context context) {
        return new FinishIntentBuilder(context);
    }

    /**
     * Must run while helper is the current notifier, because the static registration adds this
     * activity to whichever notifier is current at that moment. The bundle argument is not read.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Copies only the keys that are present, so a missing key or a missing extras bundle leaves
     * the inherited field as it was. For example, an intent holding only the menu extra with value
     * 3 sets selectedMenu to 3 and leaves needExit and deviceId untouched.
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
                // The cast requires the device id to have been put as a Long.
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
        // A lookup returns null when the current layout lacks that view. The click target is
        // null-checked, but the toolbar field is assigned as found.
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(2131297255);
        View findViewById = viewFinder.internalFindViewById(2131296631);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikFinishActivity_.this.returnToMain();
                }
            });
        }
        // Runs after the toolbar field is assigned, so the superclass's toolbar setup works on the
        // view from the layout that was just set.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // make this activity's injector current while the superclass is created
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.helper);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Set only after the previous notifier is restored. helper already holds this activity, so
        // the notification from the overridden setContentView reaches onViewChanged once the
        // layout exists.
        setContentView(2131492940);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        // Each of the seven handlers below passes its event unchanged to the superclass method of
        // the same name; they differ only in event type.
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
        // All three overloads notify after the layout is in place, so every layout change repeats
        // the lookups and attaches the listener again.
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
        // Re-reads the extras so a replacement intent updates the fields. Keys the new intent
        // lacks keep their earlier values.
        super.setIntent(intent);
        loadExtras();
    }

    /**
     * Builds intents that target this generated class; the note activity uses it as
     * intentBuilder(context).build() after a successful send.
     */
    public static class FinishIntentBuilder extends ActivityIntentBuilder<FinishIntentBuilder> {
        public FinishIntentBuilder(Context context) {
            super(context, PandoraSputnikFinishActivity_.class);
        }

        public FinishIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraSputnikFinishActivity_.class);
        }
    }
}
