/*
 * Drives a fingerprint icon from FingerprintManager authentication callbacks. The nested factory
 * holds the manager and creates one controller per ImageView and listener. authenticate starts a
 * scan with a fresh CancellationSignal and shows the idle icon. Error, failure and help callbacks
 * show the error icon and post a reset to idle two seconds later. An unrecoverable error also
 * reports failure to the listener after the same delay unless cancel came first, while success
 * cancels pending resets and reports at once.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;

import ru.melritra.pandora.R;

/**
 * Fingerprint authentication helper class
 */
public class FingerprintIconController extends FingerprintManager.AuthenticationCallback {

    public interface AuthIconListener {
        void onSuccess();

        void onFailure();
    }

    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final AuthIconListener callback;
    private CancellationSignal cancelSignal;
    /**
     * Set by cancel so the error callback the framework sends for a cancelled scan is not reported
     * as a failure.
     */
    private boolean cancelled;
    private Runnable resetIconTask = new Runnable() {
        @Override
        public void run() {
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    private FingerprintIconController(FingerprintManager fingerprintManager,
                                      ImageView iconView,
                                      AuthIconListener callback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.callback = callback;
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        // Each error posts another reset, and only onAuthenticationSucceeded removes queued
        // resets.
        iconView.postDelayed(resetIconTask, 2000);
    }

    /**
     * A null manager, missing hardware or no enrolled finger all make authenticate a no-op.
     */
    private boolean isFingerprintAvailable() {
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Acts only while a scan is running, and the flag is raised before cancelling so the resulting
     * error is ignored.
     */
    public void cancel() {
        if (cancelSignal != null) {
            cancelled = true;
            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {

        if (!isFingerprintAvailable()) {
            return;
        }

        cancelSignal = new CancellationSignal();
        cancelled = false;
        // With a null handler the framework delivers these callbacks on the main thread.
        fingerprintManager.authenticate(cryptoObject, cancelSignal, 0 /* flags */, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            // Failure is reported after the same delay as the icon reset, so the error icon is
            // seen first.
            iconView.postDelayed(callback::onFailure, 2000);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger only flashes the error icon, and the listener is not told.
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops resets queued by earlier errors so they cannot overwrite the success icon.
        iconView.removeCallbacks(resetIconTask);
        iconView.setImageResource(R.drawable.ic_fp_success);
        callback.onSuccess();
    }


    /**
     * The controller constructor is private, so controllers are created only through create.
     */
    public static class AuthIconControllerFactory {

        private final FingerprintManager fingerprintManager;

        public AuthIconControllerFactory(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintIconController create(ImageView iconView, AuthIconListener authIconListener) {
            return new FingerprintIconController(fingerprintManager, iconView, authIconListener);
        }
    }
}
