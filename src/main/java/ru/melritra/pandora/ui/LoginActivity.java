/*
 * Login screen that turns stored settings and typed credentials into a session and then routes to
 * the next screen. onCreate injects the interactors and runtime storage, then reads the cached
 * device, the remember flag and the saved login. initToolbar runs after the views are bound and
 * fills the form from those values. onResume can skip the form when a remembered session or a
 * cached device exists. Otherwise attemptLogin or demoLogin leads to login, which gets a token if
 * needed and then runs performLogin; on success openNextScreen picks the main screen or the device
 * list and finishes this activity.
 */
package ru.melritra.pandora.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.schedulers.Schedulers;
import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.user.LoginParam;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.device.DevicesActivity_;
import ru.melritra.pandora.ui.register.RegisterActivity_;
import ru.melritra.pandora.ui.register.RestorePasswordActivity_;
import ru.melritra.pandora.ui.smartwatch.SmartWatchSettingsActivity_;

import unnamed.BroadcastUtils;
import unnamed.IntentProvider;
import unnamed.LoginInteractor;
import unnamed.ProfileInteractor;
import com.squareup.otto.Subscribe;
import unnamed.TokenInteractor;

public class LoginActivity extends BaseActivity {
    LoginInteractor loginInteractor;
    TokenInteractor tokenInteractor;
    ProfileInteractor profileInteractor;
    protected TextView loginButton;
    protected TextView restorePasswordLink;
    protected TextView registerLink;
    protected EditText loginInput;
    protected EditText passwordInput;
    protected ImageView smartWatchButton;
    protected ImageView devicesButton;
    protected SwitchCompat rememberSwitch;

    private ProgressDialog progressDialog;

    /**
     * Device from the runtime device cache, refreshed in onCreate and onNewIntent; used when no
     * stored device id matches.
     */
    private Device currentDevice;

    /**
     * Set by openNextScreen; only after that does onPause record a pause time.
     */
    private boolean mainLaunched;

    private Boolean rememberMe;
    private String savedLogin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Both the theme flag and injection come before super.onCreate, so the interactors and
        // runtimeStorage are already set when base creation runs.
        useAltTheme = true;
        PandoraApplication.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Without runtime storage, every settings read below is skipped and so is the push-token
        // request.
        if (runtimeStorage == null) return;

        // Reloaded first so the remember flag and login read below come from the stored values.
        runtimeStorage.getLoginSettings().reload();

        currentDevice = runtimeStorage.getDeviceCache().getDevice();

        rememberMe = runtimeStorage.getLoginSettings().isRememberMe();
        savedLogin = runtimeStorage.getLoginSettings().getLogin();

        // retrieve instance ID for push notifications
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceId -> {
            // Any exception thrown while storing or sending the token is swallowed, so a
            // push-token failure never reaches the screen.
            try {
                PandoraApplication.getAppComponent().getRuntimeStorage().getSettings().setPushToken(instanceId.getToken());
                PandoraApplication.getAppComponent().getRuntimeStorage().getSettings().save();
                // The token is sent only when it is not yet marked as sent and a user id is known;
                // the request is subscribed on the io scheduler.
                if (!runtimeStorage.getSettings().isPushTokenSent() && runtimeStorage.getSettings().getUserId() != null)
                    PandoraApplication.getAppComponent().getApi().updateMobileToken(instanceId.getToken(), String.valueOf(runtimeStorage.getSettings().getUserId())).subscribeOn(Schedulers.io()).subscribe(new LoginObserver(this));
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three interactors used by login and the resume path.
        loginInteractor.dispose();
        tokenInteractor.dispose();
        profileInteractor.dispose();
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken event) {
        // Closes the progress dialog that login opened when a token error is posted.
        progressDialog.dismiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears any pause time that onPause stored, before the cached device and login settings
        // are read again.
        runtimeStorage.setPauseTime((Long) null);
        currentDevice = runtimeStorage.getDeviceCache().getDevice();

        rememberMe = runtimeStorage.getLoginSettings().isRememberMe();
        savedLogin = runtimeStorage.getLoginSettings().getLogin();

        if (needExit)
            finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // store the pause time shifted one minute back
        if (mainLaunched)
            runtimeStorage.setPauseTime(System.currentTimeMillis() - 60 * 1000L);

        // Dismissed on each pause so the progress dialog does not outlive the visible screen.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With remember on, a saved login plus a session token skips the form. With remember off,
        // a cached device and no explicit logout go straight to the main screen with that device
        // as current.
        if (!needExit) {
            if (rememberSwitch.isChecked()) {
                if (!TextUtils.isEmpty(savedLogin)
                        && !TextUtils.isEmpty(runtimeStorage.getSettings().getSessionToken())
                        ) {
                    // The profile result is ignored, and the next screen opens without waiting for
                    // it.
                    profileInteractor.execute(null, profileResult -> {
                    });
                    openNextScreen();
                }
            } else if (currentDevice != null && !runtimeStorage.getLoginSettings().isLoggedOut() && currentDevice != null) {
                runtimeStorage.getDevices().setCurrent(currentDevice);
                startActivity(MainActivity_.newIntentBuilder(getApplicationContext()).get());
                finish();
            }
        }
    }

    /**
     * Called from view binding after onCreate has run, so savedLogin and rememberMe already hold
     * the stored values here.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.startProgress));

        // Both device buttons are hidden when the hardware lacks Bluetooth LE.
        boolean hasBLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        smartWatchButton.setVisibility(hasBLE ? View.VISIBLE : View.GONE);
        devicesButton.setVisibility(hasBLE ? View.VISIBLE : View.GONE);

        loginInput.setText(savedLogin);
        rememberSwitch.setChecked(rememberMe);

        // The device service is started each time this method runs.
        DeviceService.startDeviceService(this);
    }

    @Override
    public void onErrorShown() {
        progressDialog.dismiss();
    }

    /**
     * Only the done action starts a login; any other editor action does nothing here.
     */
    void handleEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
        }
    }

    /**
     * Picks the target screen. For example, with no device id extra and a stored last id of 42
     * that is in the device list, the main screen opens with device 42 as current. If the id is
     * not in the list, the cached device is used, and with neither the device list opens.
     */
    void openNextScreen() {
        mainLaunched = true;

        // deviceId comes from the intent extra; a missing value or one of 0 or less falls back to
        // the stored last device id.
        Long id = deviceId;
        if (id == null || id <= 0)
            id = runtimeStorage.getSettings().getLastDeviceId();

        final IntentProvider intent;
        if (id > 0L && runtimeStorage.getDevices().contains(id)) {
            intent = MainActivity_.newIntentBuilder(this);
            // Stores the chosen device in the inherited field and also makes it current in runtime
            // storage.
            device = runtimeStorage.getDevices().get(id);
            runtimeStorage.getDevices().setCurrent(device);
        } else if (currentDevice != null) {
            runtimeStorage.getDevices().setCurrent(currentDevice);
            intent = MainActivity_.newIntentBuilder(this);
        } else {
            intent = DevicesActivity_.intent(this);
        }

        Intent activityIntent = intent.get();
        // Passes the exit flag and the current selected menu on to the next screen.
        activityIntent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);
        activityIntent.putExtra("ru.melritra.pandora.SELECTED_MENU_EXTRA", selectedMenu);

        startActivity(activityIntent);
        finish();
    }

    /**
     * Switches to local mode with demo mode off; this screen is not finished, so going back
     * returns here.
     */
    public void openDevices() {
        runtimeStorage.setLocalMode(true);
        runtimeStorage.setDemoMode(false);

        Intent intent = DevicesActivity_.intent(this)
                .get();
        intent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);

        startActivity(intent);
    }

    /**
     * Checks the login field first, then the password field; when both are empty only the login
     * field shakes. If the policy is not yet accepted, the policy screen opens and no login
     * starts.
     */
    public void attemptLogin() {
        if (TextUtils.isEmpty(loginInput.getText().toString())) {
            YoYo.with(Techniques.Shake)
                    .playOn(loginInput);
            return;
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            YoYo.with(Techniques.Shake)
                    .playOn(passwordInput);
            return;
        }
        if (!runtimeStorage.getSettings().isPolicyAccepted()) {
            startActivity(PandoraPolicyActivity_.intent(getApplicationContext()).get());
            return;
        }

        login(loginInput.getText().toString(), passwordInput.getText().toString(), false, rememberSwitch.isChecked());
    }

    /**
     * Logs in with fixed demo credentials, demo mode on and remember off, but only after the
     * policy is accepted.
     */
    public void demoLogin() {
        if (runtimeStorage.getSettings().isPolicyAccepted()) {
            login("demo", "password", true, false);
        } else {
            startActivity(PandoraPolicyActivity_.intent(getApplicationContext()).get());
        }
    }

    /**
     * Leaves local mode, sets demo mode and shows the progress dialog. Without a session token,
     * the token interactor runs first and performLogin is called from its callback; with a token,
     * login runs at once.
     */
    private void login(String username, String password, boolean demo, boolean remember) {
        runtimeStorage.setLocalMode(false);
        runtimeStorage.setDemoMode(demo);
        progressDialog.show();

        LoginParam param = new LoginParam(username, password, demo, remember);
        if (TextUtils.isEmpty(runtimeStorage.getSettings().getSessionToken())) {
            tokenInteractor.execute(null, tokenResult -> performLogin(param));
        } else {
            performLogin(param);
        }
    }

    public void performLogin(LoginParam param) {
        // Success loads the profile (as the remembered path does), dismisses the progress, leaves
        // this screen and refreshes widgets. Failures close the dialog through the error callbacks
        // instead.
        loginInteractor.execute(param, loginResult -> {
            profileInteractor.execute(null, profileResult -> {
            });
            progressDialog.dismiss();
            openNextScreen();
            // The widget update broadcast is sent after the next screen has been started.
            BroadcastUtils.sendBroadcastCompat(getApplicationContext(), new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));
        });
    }

    /**
     * This screen and the two below open on top of the login screen without finishing it.
     */
    public void openRegister() {
        startActivity(RegisterActivity_.intentBuilder(this)
                .get());
    }

    public void openRestorePassword() {
        startActivity(RestorePasswordActivity_.intentBuilder(this)
                .get());
    }

    public void openSmartWatchSettings() {
        startActivity(SmartWatchSettingsActivity_.intent(this)
                .get());
    }
}
