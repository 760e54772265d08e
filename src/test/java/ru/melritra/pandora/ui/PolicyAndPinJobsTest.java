/*
 * Covers two gates in front of the app's main flow: the policy screen that the demo login leads to
 * until the policy is accepted, and the PIN screen shown on return after long enough in the
 * background. One stub server serves the whole class, started before the first test and stopped
 * after the last. The PIN test shifts the stored pause time instead of sleeping, and finds keypad
 * buttons by their digit text.
 */
package ru.melritra.pandora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import stub.server.StubServer;
import unnamed.AppSession;
import unnamed.AppSettings;

/** Jobs A3 (accept the privacy policy before logging in) and A6 (PIN lock after a pause). */
@RunWith(RobolectricTestRunner.class)
public class PolicyAndPinJobsTest {
    /**
     * View id looked up on the login screen; clicking that view starts the demo login.
     */
    private static final int DEMO = 0x7f090150;
    /**
     * Static so one server lives across both tests; startServer sets it before any test runs.
     */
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
    public void loginAsksForPolicyAndAcceptingLetsDemoLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(DEMO).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PandoraPolicyActivity_.class.getName(), next.getComponent().getClassName());
        // The login screen must stay open underneath, because the same instance is clicked again
        // once the policy is accepted.
        assertFalse(login.isFinishing());

        Activity policy = Robolectric.buildActivity(PandoraPolicyActivity_.class, next).setup().get();
        policy.findViewById(R.id.buttonAccept).performClick();
        // Runs pending main-thread work so the confirmation that follows the accept click exists
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(policy.isFinishing());
        // The acceptance is stored in the runtime settings, not only on the policy screen.
        assertTrue(PandoraApplication.getRuntimeStorage().getSettings().isPolicyAccepted());

        // With the policy accepted, the same button now logs in and the login screen finishes
        // instead of opening the policy again.
        login.findViewById(DEMO).performClick();
        LoginJobsTest.waitFor(login::isFinishing);
    }

    @Test
    public void pinIsAskedAfterAMinuteAwayAndOnlyTheRightPinUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        AppSession session = PandoraApplication.getRuntimeStorage();
        AppSettings settings = session.getSettings();
        settings.setPinCode("1234");
        settings.setPinEnabled(true);
        ActivityController<LoginActivity_> screen = Robolectric.buildActivity(LoginActivity_.class).setup();

        screen.pause();
        // Thirty seconds away is too short: the resume starts nothing.
        awayFor(session, Duration.ofSeconds(30));
        screen.resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.pause();
        // Two minutes away crosses the limit, so the resume starts the PIN screen; the limit
        // therefore lies between 30 seconds and 2 minutes.
        awayFor(session, Duration.ofMinutes(2));
        screen.resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity_.class.getName(), next.getComponent().getClassName());

        PinActivity_ pin = Robolectric.buildActivity(PinActivity_.class, next).setup().get();
        // 1235 differs from the stored 1234 only in its last digit, and the screen must stay open.
        enter(pin, "1235");
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // A fresh PIN screen from the same intent, since the first one has already finished.
        PinActivity_ back = Robolectric.buildActivity(PinActivity_.class, next).setup().get();
        back.onBackPressed();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", false));
        // Back on the PIN screen does not unlock; it starts Login with the exit extra set and the
        // task cleared beneath it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Without a new task the clear flag does nothing, and the main screen would stay under Login.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The app stores the time it went to the background; this moves that time back as if it had been away so long. */
    private static void awayFor(AppSession session, Duration time) {
        // Subtracting moves the stored time into the past: for 30 seconds the value drops by 30000
        // ms. It must run between pause and resume, so it shifts the time that pause has just
        // stored.
        session.setPauseTime(session.getPauseTime() - time.toMillis());
    }

    private static void enter(Activity pin, String digits) {
        // Clicks one keypad button per character, in order; "1234" gives four clicks.
        for (char digit : digits.toCharArray()) {
            key(pin.findViewById(R.id.lockView), String.valueOf(digit)).performClick();
        }
    }

    private static View key(View view, String text) {
        // contentEquals compares the button's CharSequence text with the digit without turning it
        // into a String first.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        // Depth-first search through the children in index order; the first matching button wins,
        // and null means no button in this subtree carries the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
