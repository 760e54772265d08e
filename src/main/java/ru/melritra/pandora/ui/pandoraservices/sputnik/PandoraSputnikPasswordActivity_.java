/*
 * Runs the password screen. It reads launch extras, inflates its layout after the base onCreate,
 * binds the toolbar and the password field, and makes the continue button submit the password.
 * Binding goes through a private OnViewChangedNotifier that every setContentView overload
 * notifies. The base event handlers are redeclared with @Subscribe, and a nested builder creates
 * launch intents.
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

public final class PandoraSputnikPasswordActivity_ extends PandoraSputnikPasswordActivity
    implements HasViews, OnViewChangedListener {

    public PandoraSputnikPasswordActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // delegate becomes the current notifier only while initialize and the base onCreate run,
        // so the registration in initialize attaches to it. The previous notifier is then
        // restored.
        OnViewChangedNotifier previousParent = OnViewChangedNotifier.replaceNotifier(delegate);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousParent);
        // Inflating after the base onCreate triggers onViewChanged, so passwordField is null
        // before this call.
        setContentView(2131492945);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        delegate.notifyViewChanged((HasViews) this);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Reading extras before super.onCreate gives the base onCreate the launch values.
        loadExtras();
    }

    /**
     * A missing bundle or missing key leaves the matching base field as it was.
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
                // Only a Long extra is accepted; another Serializable type throws on this cast.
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
        // A null result for an id missing from the layout is why the button lookup is
        // null-checked.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        passwordField = (TextView) finder.internalFindViewById(R.id.passwordField);
        // The continue button is kept only in this local and is used solely to attach the click
        // handler.
        View view_bv = finder.internalFindViewById(R.id.continueButton);

        // Without a continueButton in the layout, nothing calls submitPassword.
        if (view_bv != null) {
            view_bv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikPasswordActivity_.this.submitPassword();
                }

            });
        }
    }

    /**
     * Returns an intent builder for the {@link PandoraSputnikPasswordActivity} activity.
     */
    public static PasswordBuilder builder(Context context) {
        return new PasswordBuilder(context);
    }

    /**
     * An intent builder for the {@link PandoraSputnikPasswordActivity} activity.
     * <p>
     * Call {@link #get()} to get the fully built Intent.
     */
    public static class PasswordBuilder extends ActivityIntentBuilder<PasswordBuilder> {

        public PasswordBuilder(Context context) {
            super(context, PandoraSputnikPasswordActivity_.class);
        }

        public PasswordBuilder(Fragment fragment) {
            // The fragment must be attached, since getActivity() is null otherwise.
            super(fragment.getActivity(), PandoraSputnikPasswordActivity_.class);
        }

    }

    /**
     * Same key strings as the other screens in this package, so an intent's extras are read
     * identically here.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-runs loadExtras so a newly set intent updates the fields, while keys it lacks keep
        // earlier values.
        loadExtras();
    }

}
