/*
 * Runs the registration and password-recovery screens against one StubServer started for the whole
 * class, so both tests share its data. Each test fills fields with type, taps submit, and reads
 * the outcome either from the latest dialog's message or from the screen finishing. waitFor polls
 * the main looper with short sleeps until that outcome appears. The registration test ends by
 * signing in with the new account on the login screen.
 */
package ru.melritra.pandora.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.LoginActivity_;
import stub.server.StubServer;

/** Jobs A4 (register, then the success screen; a taken email or unequal passwords stop it) and A5 (restore a password) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    @Test
    public void registerShowsSuccessAndTheNewAccountCanLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The two passwords typed here differ on purpose.
        RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        type(register, R.id.emailField, "driver@example.org");
        type(register, R.id.passwordField, "secret-1");
        type(register, R.id.passwordConfirmField, "secret-2");
        type(register, R.id.nameField, "Anna");
        type(register, R.id.loginField, "anna");
        register.findViewById(R.id.submitButton).performClick();
        idle();
        // After idling, no dialog is showing at all for the unequal passwords, and the test goes
        // on with the same screen.
        assertNull(ShadowDialog.getLatestDialog());

        // With the confirmation now matching, the already known address gets an error dialog and
        // the screen stays open.
        type(register, R.id.passwordConfirmField, "secret-1");
        register.findViewById(R.id.submitButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("email already registered", message(ShadowDialog.getLatestDialog()));
        assertFalse(register.isFinishing());

        // A new address lets registration go through, which the screen finishing shows.
        type(register, R.id.emailField, "anna@example.org");
        register.findViewById(R.id.submitButton).performClick();
        waitFor(register::isFinishing);
        // The next started activity must be the success screen, and its intent is reused to build
        // that screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity_.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(RegisterSuccessActivity_.class, next).setup().get();
        success.findViewById(R.id.submitButton).performClick();
        assertTrue(success.isFinishing());

        // The login screen is built with the policy already marked accepted in the runtime storage
        // settings.
        PandoraApplication.getRuntimeStorage().getSettings().setPolicyAccepted(true);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, 0x7f09025d, "anna@example.org");
        type(login, 0x7f0902d3, "secret-1");
        login.findViewById(0x7f09025e).performClick();
        // Login finishing with the new address and password shows the account just registered can
        // sign in.
        waitFor(login::isFinishing);
    }

    @Test
    public void restorePasswordClosesForKnownEmailAndShowsErrorForUnknown() {
        RestorePasswordActivity_ unknown = Robolectric.buildActivity(RestorePasswordActivity_.class).setup().get();
        // "nobody" gets no dialog after idling, while the well-formed unknown address below gets
        // the "unknown email" error.
        type(unknown, R.id.emailField, "nobody");
        unknown.findViewById(R.id.submitButton).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        type(unknown, R.id.emailField, "nobody@example.org");
        unknown.findViewById(R.id.submitButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("unknown email", message(ShadowDialog.getLatestDialog()));
        assertFalse(unknown.isFinishing());

        // A fresh screen is used for the known address; its finishing means the restore was
        // accepted.
        RestorePasswordActivity_ known = Robolectric.buildActivity(RestorePasswordActivity_.class).setup().get();
        type(known, R.id.emailField, "driver@example.org");
        known.findViewById(R.id.submitButton).performClick();
        waitFor(known::isFinishing);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition before each round, so a condition that is already true costs no idling;
     * otherwise it runs up to 100 rounds of idle plus a 50 ms sleep, about 5 seconds, before the
     * final assertTrue fails. An interrupt also ends the test as an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
