/*
 * Checks the main screen's navigation drawer and its help tab. Each test gets its own server from
 * StubServerRule, signs in through TestSession, loads the devices and opens MainActivity_ on one
 * car. open fires a drawer item by its raw menu id, idles the looper and returns the fragment in
 * the content container; items that start another screen are checked by popping the next started
 * intent.
 */
package ru.melritra.pandora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.device.DevicesActivity_;
import ru.melritra.pandora.ui.fragments.BoundDeviceFragment;
import ru.melritra.pandora.ui.fragments.ControlFragment;
import ru.melritra.pandora.ui.fragments.EventFeedFragmentInjected;
import ru.melritra.pandora.ui.fragments.ExtraSettingsFragment;
import ru.melritra.pandora.ui.fragments.HelpFragment;
import ru.melritra.pandora.ui.fragments.ServicesFragmentWithViews;
import ru.melritra.pandora.ui.pandoraservices.ServiceCentersActivity_;

/** Jobs C1 and C5: the main screen's drawer and the help tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in as the login screen does and loads the account's devices, then opens the main screen on one. */
    private static MainActivity_ openMain(String login, String password, long deviceId) throws InterruptedException {
        // The car must be in the session before the screen opens with its id, so the order is
        // login, load, then open.
        TestSession.login(login, password);
        TestSession.loadDevices();
        MainActivity_ activity = TestSession.openOnDevice(MainActivity_.class, deviceId).get();
        return activity;
    }

    private static Fragment open(MainActivity_ activity, int item) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Runs the item as if it were tapped; idling the looper lets the fragment change take
        // effect before the lookup.
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab shown is the fragment in the content container, looked up by its raw id.
        return activity.getSupportFragmentManager().findFragmentById(2131296564);
    }

    private static Intent nextStarted() {
        // Pops the oldest started activity intent, or null if none is left, so the calls must
        // follow the order in which screens were opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        // Car 201 on the driver account.
        MainActivity_ activity = openMain("driver", "driver-pass", 201);
        // control, services, settings, events, help: each replaces the content with its tab
        assertTrue(open(activity, 2131296565) instanceof ControlFragment);
        assertTrue(open(activity, 2131297121) instanceof ServicesFragmentWithViews);
        assertTrue(open(activity, 2131296781) instanceof ExtraSettingsFragment);
        assertTrue(open(activity, 2131296776) instanceof EventFeedFragmentInjected);
        assertTrue(open(activity, 2131297122) instanceof HelpFragment);

        // service centres and devices open their screens, news opens the browser
        open(activity, 2131297119);
        assertEquals(ServiceCentersActivity_.class.getName(), nextStarted().getComponent().getClassName());
        open(activity, 2131296946);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        open(activity, 2131296613);
        Intent devices = nextStarted();
        assertEquals(DevicesActivity_.class.getName(), devices.getComponent().getClassName());
        // The default true makes the check fail if the extra is missing; opened from the drawer,
        // the devices screen must not exit.
        assertFalse(devices.getBooleanExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true));
    }

    @Test
    public void drawerOpensTheTrackerTabForATracker() throws Exception {
        // Car 102 on the demo account; the test name treats it as a tracker.
        MainActivity_ activity = openMain("demo", "password", 102);
        open(activity, 2131296776);
        // For this car the control item is expected to show BoundDeviceFragment, not
        // ControlFragment.
        assertTrue(open(activity, 2131296565) instanceof BoundDeviceFragment);
    }

    @Test
    public void helpTabListsManualsAndOpensOne() throws Exception {
        MainActivity_ activity = openMain("driver", "driver-pass", 201);
        Fragment help = open(activity, 2131297122);
        assertTrue(help instanceof HelpFragment);
        ListView list = help.getView().findViewById(R.id.list);
        // four manuals for an alarm, then the map licence
        assertEquals(5, list.getAdapter().getCount());
        // The first manual opens WebActivity_ with the commands URL from resources.
        shadowOf(list).performItemClick(0);
        Intent manual = nextStarted();
        assertEquals(WebActivity_.class.getName(), manual.getComponent().getClassName());
        assertEquals(activity.getString(R.string.help_nav_commands_url), manual.getStringExtra("ru.melritra.pandora.URI_EXTRA"));
        // The fifth and last row, the licence, goes to the browser as ACTION_VIEW.
        shadowOf(list).performItemClick(4);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }
}
