package ru.melritra.pandora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.melritra.pandora.interactor.impl.params.user.LoginParam;
import ru.melritra.pandora.ui.LoginActivity_;
import unnamed.DevicesInteractor;
import unnamed.LoginInteractor;
import unnamed.TokenInteractor;

/** What the job tests share: signing in as the login screen does, opening a screen on a device, and waiting for background answers. */
public final class TestSession {
    private TestSession() {
    }

    /** Signs in as the login screen does: a session token, then users/login. */
    public static void login(String login, String password) throws InterruptedException {
        RuntimeEnvironment.getApplication();
        boolean[] done = new boolean[1];
        new TokenInteractor(null).execute(null, token ->
                new LoginInteractor(null).execute(new LoginParam(login, password, false, true), user -> done[0] = true, null), null);
        settle(() -> done[0]);
    }

    /** Signs in on the login screen as the user does: Demo for "demo", else the form; returns once the screen has left and the profile has come. */
    public static void loginOnScreen(String login, String password) throws InterruptedException {
        PandoraApplication.getRuntimeStorage().getSettings().setPolicyAccepted(true);
        PandoraApplication.getRuntimeStorage().getProfile().setName(null);
        LoginActivity_ screen = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        if ("demo".equals(login)) {
            screen.findViewById(0x7f090150).performClick();
        } else {
            ((TextView) screen.findViewById(0x7f09025d)).setText(login);
            ((TextView) screen.findViewById(0x7f0902d3)).setText(password);
            screen.findViewById(0x7f09025e).performClick();
        }
        settle(() -> screen.isFinishing() && PandoraApplication.getRuntimeStorage().getProfile().getName() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Loads the signed-in account's devices into the session, as the device list does. */
    public static void loadDevices() throws InterruptedException {
        boolean[] done = new boolean[1];
        new DevicesInteractor(null).execute(null, devices -> done[0] = true, null);
        settle(() -> done[0]);
    }

    /** Opens one of the app's screens on a device, with the device id in its intent as the app hands it on. */
    public static <T extends Activity> ActivityController<T> openOnDevice(Class<T> screen, long deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", deviceId);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until the condition holds (at most about ten seconds). */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
