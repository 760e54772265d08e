/*
 * Exercises LoginActivity_ against one StubServer shared by the whole class, started in
 * @BeforeClass and stopped in @AfterClass. Before each test the policy is marked accepted and
 * saved, so the screen goes straight to its form. Tests drive the screen by raw view ids, wait on
 * the main looper with waitFor, and then check the next started activity, the runtime session,
 * broadcasts and dialogs.
 */
package ru.melritra.pandora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.ui.device.DevicesActivity_;
import stub.gms.TokenService;
import stub.server.StubServer;
import unnamed.AppSession;

/** Job A2: logging in on the login screen against the stand-in server, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    // ids as LoginActivity_ binds them
    private static final int LOGIN = 0x7f09025d, PASSWORD = 0x7f0902d3, LOGIN_BUTTON = 0x7f09025e, DEMO = 0x7f090150,
            DEVICES = 0x7f0900bb, REMEMBER = 0x7f090099;
    /**
     * Extra that the demo login and the Bluetooth entry are both expected to set to true on the
     * devices screen's intent.
     */
    private static final String NEED_EXIT = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    private static StubServer server;
    private Application app;
    private AppSession session;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    @Before
    public void acceptPolicy() {
        app = RuntimeEnvironment.getApplication();
        session = PandoraApplication.getRuntimeStorage();
        session.getSettings().setPolicyAccepted(true);
        // Saved as well as set, so anything reading the stored settings also sees the policy
        // accepted.
        session.getSettings().save();
    }

    @Test
    public void demoLoginOpensDeviceListAndRefreshesWidgets() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(DEMO).performClick();
        // The login screen finishing is the sign that the login succeeded.
        waitFor(login::isFinishing);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicesActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(NEED_EXIT, false));
        assertTrue(session.isDemoMode());
        // The demo account signs in with user id 1.
        assertEquals(Long.valueOf(1), session.getSettings().getUserId());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "ru.melritra.pandora.UPDATE_WIDGET_ACTION".equals(i.getAction())));
        // the demo account's profile and balance are loaded with the login
        waitFor(() -> "User Demo".equals(session.getProfile().getName()));
        // The profile screen shows the name loaded with the login.
        assertEquals("User Demo", Robolectric.buildActivity(ProfileActivity_.class).setup().get().nameEdit.getText().toString());
        assertEquals(500.0, session.getAccount().getBalance(), 0.001);
    }

    @Test
    public void formChecksFieldsAndWrongPasswordShowsErrorAndStays() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, LOGIN, "driver");
        // With only the login filled in, the click must not produce any dialog.
        login.findViewById(LOGIN_BUTTON).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        type(login, PASSWORD, "wrong");
        login.findViewById(LOGIN_BUTTON).performClick();
        // Waits for the server's answer to arrive as an AppCompat AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("wrong login or password", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        // A failed login starts no screen and stores no user id.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(session.getSettings().getUserId());
    }

    @Test
    public void rememberedLoginSkipsFormAndRegistersPushTokenOnNextStart() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, LOGIN, "driver");
        type(login, PASSWORD, "driver-pass");
        ((android.widget.CompoundButton) login.findViewById(REMEMBER)).setChecked(true);
        login.findViewById(LOGIN_BUTTON).performClick();
        waitFor(login::isFinishing);
        shadowOf(app).getNextStartedActivity();
        // No push token has been sent after the first login.
        assertFalse(session.getSettings().isPushTokenSent());

        // The token service is installed only before the second start; the token it handed out
        // must be the one saved in settings.
        TokenService tokens = TokenService.install(app);
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // With the login remembered, the second screen finishes during setup without showing the
        // form.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicesActivity_.class.getName(), next.getComponent().getClassName());
        waitFor(() -> session.getSettings().isPushTokenSent());
        assertTrue(tokens.tokens.containsValue(session.getSettings().getPushToken()));
    }

    @Test
    public void startWithAKnownDeviceOpensMainScreen() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(DEMO).performClick();
        waitFor(login::isFinishing);
        // Opening the devices screen with the intent the login started loads the account's
        // devices; the test waits until 101 is among them.
        Robolectric.buildActivity(DevicesActivity_.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> session.getDevices().contains(101));

        // An intent carrying car 101, as a widget would send it.
        Intent widget = new Intent(app, LoginActivity_.class).putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 101L);
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class, widget).setup().get();
        assertTrue(again.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The known car also becomes the session's current device.
        assertEquals(101, session.getCurrentDevice().getId());
    }

    @Test
    public void bluetoothOnlyEntryOpensLocalDeviceListAndKeepsForm() {
        LoginActivity_ plain = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Without Bluetooth LE the devices button is hidden.
        assertEquals(View.GONE, plain.findViewById(DEVICES).getVisibility());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(DEVICES).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicesActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(NEED_EXIT, false));
        assertTrue(session.isOfflineMode());
        // The Bluetooth entry opens the devices screen in offline mode and leaves the login form
        // open.
        assertFalse(login.isFinishing());
    }

    private static void type(LoginActivity_ activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs the tasks due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Package-private, so other tests in this package can use it too.
     */
    static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of idle plus a 50 ms sleep, about five seconds, half of
        // TestSession.settle's limit.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes an assertion failure, so callers need no throws
                // clause.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
