package ru.melritra.pandora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import ru.melritra.pandora.interactor.impl.params.user.LoginParam;
import unnamed.LoginInteractor;
import unnamed.TokenInteractor;

/** What the job tests share: signing in as the login screen does, and waiting for background answers. */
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

    /** Runs the main looper until the condition holds (at most about ten seconds). */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
