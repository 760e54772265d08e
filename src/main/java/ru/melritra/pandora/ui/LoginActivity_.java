/*
 * Binds LoginActivity to its layout and wires its actions. onCreate installs its own notifier,
 * registers this activity as the listener and reads the intent extras. It then lets LoginActivity
 * run creation, restores the previous notifier and sets the layout. That layout change reaches
 * onViewChanged, which looks up the views, attaches click and editor listeners that call
 * LoginActivity's actions, and finally calls initToolbar. The event handlers are declared again
 * with @Subscribe and pass each event to the parent. IntentBuilder builds intents that target this
 * class.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the keys readExtras looks for; openNextScreen and openDevices write the same
     * literal strings for the screens they start.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    /**
     * Owned by this instance; initInjection registers the listener on it while onCreate has it
     * installed.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public LoginActivity_()
    {
        new HashMap<Object, Object>();
    }

    public static IntentBuilder intentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    /**
     * registerOnViewChangedListener attaches to whichever notifier is installed at the time.
     * onCreate installs viewInjector just before this call, so this order must be kept.
     */
    private void initInjection(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Each extra is copied only when its key is present, so any value not in the bundle keeps its
     * earlier setting.
     */
    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA"))
                selectedMenu = bundle.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
            if(bundle.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA"))
                needExit = bundle.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
            if(bundle.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA"))
                deviceId = (Long)bundle.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * A lookup gives null when the view is missing from the layout, and a listener is attached
     * only to views that were found. The unnamed view found last starts the demo login.
     * initToolbar runs last because it uses the fields assigned here.
     */
    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        toolbar = (Toolbar)viewfinder.internalFindViewById(0x7f0903e7);
        loginButton = (TextView)viewfinder.internalFindViewById(0x7f09025e);
        restorePasswordLink = (TextView)viewfinder.internalFindViewById(0x7f0901e3);
        registerLink = (TextView)viewfinder.internalFindViewById(0x7f09031b);
        loginInput = (EditText)viewfinder.internalFindViewById(0x7f09025d);
        passwordInput = (EditText)viewfinder.internalFindViewById(0x7f0902d3);
        smartWatchButton = (ImageView)viewfinder.internalFindViewById(0x7f090377);
        devicesButton = (ImageView)viewfinder.internalFindViewById(0x7f0900bb);
        rememberSwitch = (SwitchCompat)viewfinder.internalFindViewById(0x7f090099);
        View view = viewfinder.internalFindViewById(0x7f090150);
        if(loginButton != null)
            loginButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    attemptLogin();
                }
            });
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    demoLogin();
                }
            });
        if(registerLink != null)
            registerLink.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openRegister();
                }
            });
        if(restorePasswordLink != null)
            restorePasswordLink.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openRestorePassword();
                }
            });
        if(smartWatchButton != null)
            smartWatchButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openSmartWatchSettings();
                }
            });
        if(devicesButton != null)
            devicesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openDevices();
                }
            });
        if(passwordInput != null)
            passwordInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
                {
                    handleEditorAction(textView, actionId, keyEvent);
                    // Returns true for every action, so the event counts as consumed even when
                    // handleEditorAction ignores it.
                    return true;
                }
            });
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The order is: install this notifier, register the listener and read extras, run
        // LoginActivity.onCreate, then restore the previous notifier. After that, setContentView
        // triggers binding, so initToolbar sees the values onCreate loaded.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        setContentView(0x7f0c002e);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceservicecreated)
    {
        super.onDeviceServiceCreated(deviceservicecreated);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceservicedestroyed)
    {
        super.onDeviceServiceDestroyed(deviceservicedestroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent errorevent)
    {
        super.onErrorEvent(errorevent);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errortoken)
    {
        super.onErrorTokenEvent(errortoken);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needtryagain)
    {
        super.onNeedTryAgain(needtryagain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsnotsaved)
    {
        super.onSettingsNotSaved(settingsnotsaved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved settingssaved)
    {
        super.onSettingsSaved(settingssaved);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Reads the extras again so selectedMenu, needExit and deviceId follow the new intent; any key
     * absent from it keeps its old value.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readExtras();
    }

    /**
     * Builds intents aimed at this class; the Fragment constructor uses the fragment's activity as
     * the context.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context)
        {
            super(context, ru.melritra.pandora.ui.LoginActivity_.class);
        }

        public IntentBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), ru.melritra.pandora.ui.LoginActivity_.class);
        }
    }
}
