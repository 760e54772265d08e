/*
 * Binds the post-registration screen to its layout: the toolbar and a single submit button that
 * closes the screen. It reads the same navigation extras as the other screens into inherited
 * fields. It repeats every bus subscriber with its own annotation, and each one delegates to the
 * parent. During onCreate this activity's notifier is swapped in, the listener is registered and
 * extras are read, the parent is created and the notifier is swapped back. Only the final layout
 * call triggers view binding and initToolbar.
 */
package ru.melritra.pandora.ui.register;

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

public final class RegisterSuccessActivity_
        extends RegisterSuccessActivity
        implements HasViews, OnViewChangedListener {

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Notifier that reaches this activity whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public RegisterSuccessActivity_() {
        new HashMap<>();
    }

    public static RegisterSuccessActivityBuilder intentBuilder(Context context) {
        return new RegisterSuccessActivityBuilder(context);
    }

    /**
     * Registering here attaches this activity to the notifier made current in onCreate, before the
     * parent is created.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    /**
     * Returns early when the intent carries no extras. Otherwise each of the three keys updates
     * its field only if present, leaving the others untouched.
     */
    private void readExtras() {
        final Bundle bundle_ = getIntent().getExtras();
        if (bundle_ == null) {
            return;
        }
        if (bundle_.containsKey(SELECTED_MENU_EXTRA)) {
            selectedMenu = bundle_.getInt(SELECTED_MENU_EXTRA);
        }
        if (bundle_.containsKey(NEED_EXIT_EXTRA)) {
            needExit = bundle_.getBoolean(NEED_EXIT_EXTRA);
        }
        if (bundle_.containsKey(DEVICE_ID_EXTRA)) {
            deviceId = (java.lang.Long) bundle_.getSerializable(DEVICE_ID_EXTRA);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The generic return type lets callers assign the result without casting here, so a wrong
        // view type fails at the assignment instead.
        return ((T)(findViewById(viewId)));
    }

    @Override
    public void onViewChanged(HasViews view_) {
        // The toolbar is assigned without a null check. The button below, by contrast, gets its
        // listener only when the view exists.
        this.toolbar = ((androidx.appcompat.widget.Toolbar) view_.internalFindViewById(R.id.toolbar));
        {
            android.view.View view = view_.internalFindViewById(R.id.submitButton);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // The submit button finishes the screen rather than sending anything.
                        RegisterSuccessActivity_.this.close();
                    }

                });
            }
        }
        // initToolbar runs only after the toolbar field has been assigned above.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only while the base class is created
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The success layout is set last, and this call is what fires onViewChanged: the notifier
        // has already been restored, but the instance field is notified directly.
        setContentView(R.layout.activity_register_success);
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
        // Each layout change re-binds the views and calls initToolbar again.
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent's extras take effect at once; keys it lacks keep their previous
        // values.
        readExtras();
    }

    /**
     * Targets the concrete subclass; RegisterActivity launches this screen through it in
     * onRegisterSuccess.
     */
    public static class RegisterSuccessActivityBuilder
            extends ActivityIntentBuilder<RegisterSuccessActivityBuilder> {

        public RegisterSuccessActivityBuilder(Context context) {
            super(context, RegisterSuccessActivity_.class);
        }

        public RegisterSuccessActivityBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context, which is null for a detached
            // fragment.
            super(fragment.getActivity(), RegisterSuccessActivity_.class);
        }

    }

}
