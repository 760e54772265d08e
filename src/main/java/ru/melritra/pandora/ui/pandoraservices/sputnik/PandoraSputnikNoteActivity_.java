/*
 * Generated subclass of the note activity that binds its layout to the superclass's form
 * submission. onCreate makes a private notifier current, registers this activity with it, loads
 * the launch extras and creates the superclass. It then restores the earlier notifier and sets the
 * layout. Setting the layout fires the notifier, and onViewChanged fills the inherited toolbar and
 * commentView fields and attaches submitForm to one click target. Because submitForm reads
 * commentView, the send must not run before this binding. Every setContentView overload repeats
 * it, and setIntent reloads the extras.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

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

public final class PandoraSputnikNoteActivity_ extends PandoraSputnikNoteActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra keys, repeated as literals in loadExtras; a change here must be copied there.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Used by onCreate and by every setContentView overload to deliver view-change callbacks to
     * this activity.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public PandoraSputnikNoteActivity_() {
        new HashMap<>();
    }

    /**
     * Only a Context factory is offered here; a fragment caller can use the builder's Fragment
     * constructor directly.
     */
    public static NoteIntentBuilder intentBuilder(Context context) {
        return new NoteIntentBuilder(context);
    }

    /**
     * Registration targets the currently installed notifier, so this must run while helper is
     * installed, between the two replaceNotifier calls in onCreate.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Overwrites a field only for a key that is present. An intent without extras leaves all three
     * inherited fields unchanged.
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
                // Throws on a cast failure unless the id was stored as a Long.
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
        this.toolbar = (Toolbar) viewFinder.internalFindViewById(2131297255);
        // Provides the text field that submitForm reads for the Text30 part. If the layout lacks
        // this view, the field becomes null and a later send ends in the superclass's catch block.
        this.commentView = (TextView) viewFinder.internalFindViewById(2131296951);
        View findViewById = viewFinder.internalFindViewById(2131296631);
        // A layout without this view gets no listener, so the form cannot be sent from this
        // screen.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PandoraSputnikNoteActivity_.this.submitForm();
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
        // Setting the layout after the previous notifier is restored still reaches this activity,
        // because the notification goes to helper directly.
        setContentView(2131492942);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        // Like each of the other six handlers, this only forwards its event to the superclass
        // method of the same name.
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
        // Each overload notifies after the superclass has installed the layout, so the lookups see
        // the new views.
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
        // Applies a replacement intent's extras to the fields; keys it lacks keep their old
        // values.
        super.setIntent(intent);
        loadExtras();
    }

    /**
     * Its intents target this generated class, which performs the view binding that the superclass
     * relies on.
     */
    public static class NoteIntentBuilder extends ActivityIntentBuilder<NoteIntentBuilder> {
        public NoteIntentBuilder(Context context) {
            super(context, PandoraSputnikNoteActivity_.class);
        }

        public NoteIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraSputnikNoteActivity_.class);
        }
    }
}
