/*
 * Checks that the manifest's launcher entry resolves to the login activity and that, once that
 * activity is built through its lifecycle, three of its views are on screen. One StubServer is
 * started before the class's tests and stopped after them, serving the calls the app makes while
 * starting.
 */
package ru.melritra.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melritra.pandora.ui.LoginActivity_;
import stub.server.StubServer;

/** Job A1/A2: the app starts from the manifest's launcher activity and shows the login form. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void launcherShowsLoginForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PandoraApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and visible, which attaches the views to a visible
        // window so that isShown can be true.
        Activity activity = Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();

        // login input, password input and login button, as LoginActivity_ binds them
        for (int id : new int[]{0x7f09025d, 0x7f0902d3, 0x7f09025e}) {
            // The hex id is the assertion message, naming which view was not shown.
            assertTrue(Integer.toHexString(id), activity.findViewById(id).isShown());
        }
    }
}
