/*
 * PIN entry screen that finishes with RESULT_OK when the stored PIN is typed or, if enabled, a
 * fingerprint is accepted. setupLock runs once the views are bound; it configures the lock view
 * against the stored PIN and creates the fingerprint controller. onResume starts fingerprint
 * authentication with a freshly initialised cipher, and onPause cancels it. Pressing back does not
 * return to the caller but restarts the login screen in a fresh task.
 */
package ru.melritra.pandora.ui;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nightonke.lockview.LockView;
import com.nightonke.lockview.Password;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ThemeActivity;

import unnamed.ActivityRegistry;
import unnamed.AppSession;
import unnamed.CryptoHelper;
import unnamed.FingerprintIconController;

public class PinActivity
        extends ThemeActivity
        implements FingerprintIconController.AuthIconListener, LockView.OnPasswordInputListener {

    protected ImageView fingerprintIcon;
    protected LockView lockView;

    private AppSession settings;
    private FingerprintManager fingerprintManager;
    private CryptoHelper cryptoHelper;

    private FingerprintIconController fingerprintHandler;

    @Override
    public void input(String password) { }

    @Override
    public void correct(String password) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void incorrect(String password) { }

    public void setupLock() {
        // The expected length comes from the stored PIN, so a four-digit PIN is checked after the
        // fourth digit; the lock view compares the input to it and calls correct or incorrect.
        lockView.setPasswordLength(PandoraApplication.getRuntimeStorage().getPreferences().getPinCode().length());
        lockView.setCorrectPassword(PandoraApplication.getRuntimeStorage().getPreferences().getPinCode());
        lockView.setTitle(getString(R.string.enter_code));
        lockView.setType(Password.NUMBER, true);
        lockView.setRightButton(getString(R.string.cancel));
        lockView.setOnPasswordInputListener(this);

        // The icon and the controller exist only when fingerprint login is enabled; onPause and
        // onResume repeat the same check before touching the controller.
        fingerprintIcon.setVisibility(settings.getPreferences().isFingerprintEnabled() ? View.VISIBLE : View.GONE);
        if (settings.getPreferences().isFingerprintEnabled()) {
            fingerprintHandler =  new FingerprintIconController.AuthIconControllerFactory(fingerprintManager).create(fingerprintIcon, this);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = LoginActivity_.intentBuilder(this).get();
        // Clears the task so the screens behind the PIN prompt are removed, and passes
        // NEED_EXIT_EXTRA as true to the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place while the parent's onCreate runs.
        useAltTheme = true;
        super.onCreate(savedInstanceState);

        // Assigned before the subclass sets the layout, so setupLock can read it.
        settings = PandoraApplication.getRuntimeStorage();

        // Fingerprint support needs API 23; below that level fingerprintManager stays null, which
        // the onPause and onResume checks rely on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            cryptoHelper = new CryptoHelper();
            fingerprintManager = this.getSystemService(FingerprintManager.class);
            cryptoHelper.createKey();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ActivityRegistry.getInstance().unregister(this);

        if (settings.getPreferences().isFingerprintEnabled() && fingerprintManager != null && fingerprintManager.isHardwareDetected())
            fingerprintHandler.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityRegistry.getInstance().register(this);

        // Below API 23 there is no fingerprint manager, so registration is the only step.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            return;

        if (settings.getPreferences().isFingerprintEnabled() && fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            // Authentication starts only if the cipher was initialised; otherwise the user must
            // type the PIN.
            if (cryptoHelper.initCipher()) {
                fingerprintHandler.authenticate(new FingerprintManager.CryptoObject(cryptoHelper.getCipher()));
            }
        }
    }

    @Override
    public void onFailure() { }

    @Override
    public void onSuccess() {
        // A recognised fingerprint ends the screen with the same result as a correct PIN.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
