/*
 * Tests for the main screen's control tab on device 201 and its tracker tab on device 102, run
 * against the StubServerRule server, whose stored device state and settings the tests read back.
 * The open helper signs in, loads the devices, opens MainActivity_, takes the DeviceService start
 * the screen requested and runs that service from the same intent, then returns the fragment the
 * screen shows. The hold helper presses pad buttons, and drawable, art and themed identify the
 * images on the views. The service and the screen are kept in fields so that closeScreens can
 * destroy them after each test.
 */
package ru.melritra.pandora.ui.fragments;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.MapActivity_;
import unnamed.AppSession;

/** Jobs C2-C4, M1 and M5: the control tab, its commands over the live link, the tracker tab, the map and the weather. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
    /**
     * Beyond serving the app, the server lets tests read a device's state and settings and drop
     * its link, as the commands and tracker tests do.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Both fields stay null until open runs, which the teardown checks before destroying.
     */
    private ActivityController<MainActivity_> main;
    private ServiceController<DeviceService> service;

    @After
    public void closeScreens() {
        // the live link and the screen leave the bus, so later tests don't get their events
        if (service != null) service.destroy();
        if (main != null) main.pause().stop().destroy();
    }

    /** Signs in, loads the devices, opens the main screen on one and runs the device service it starts. */
    private Fragment open(String login, String password, long deviceId) throws InterruptedException {
        TestSession.login(login, password);
        TestSession.loadDevices();
        Application app = RuntimeEnvironment.getApplication();
        main = TestSession.openOnDevice(MainActivity_.class, deviceId);
        // The service start that MainActivity_ requested; the assertion fails fast if the screen
        // started something else.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeviceService.class.getName(), started.getComponent().getClassName());
        // The service is created and started from that same intent, with flags 0 and start id 1.
        service = Robolectric.buildService(DeviceService.class, started).create().startCommand(0, 1);
        // The fragment is looked up by a container id, and callers cast it to the tab they expect.
        return main.get().getSupportFragmentManager().findFragmentById(2131296564);
    }

    /** Holds a pad button for the pad's one second. */
    private static void hold(View button) throws InterruptedException {
        // Waits until the pad enables the button, so the press is not made before the screen has
        // loaded the device.
        settle(button::isEnabled);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at point (1, 1) is sent; the 1100 ms that follow run the main looper's
        // clock 100 ms past the pad's one second, and no ACTION_UP is sent.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static int drawable(View view) {
        // The view must be an ImageView; the result is the resource id Robolectric recorded when
        // the drawable was loaded, which is compared with ids from themed or with art names.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The resource name of the button's image. */
    private static String art(View view) {
        // For example, "command_4_icon" for the icon the command panel shows while the engine
        // starts.
        return view.getResources().getResourceEntryName(drawable(view));
    }

    private static int themed(View view, int attr) {
        TypedValue value = new TypedValue();
        // Resolves the theme attribute with references followed, so the id compared with drawable
        // is that of the image itself.
        view.getContext().getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The control tab should show the Sedan's address, its locked state on the arm button, the
     * command art on the other pad buttons and its SIM balance.
     */
    @Test
    public void controlTabShowsTheDeviceStateAndAddress() throws Exception {
        ControlFragment control = (ControlFragment) open("driver", "driver-pass", 201);
        // the Sedan stands locked on Pyatnitskaya, with 150.5 on its SIM card
        settle(() -> text(control.addressText).contains("Pyatnitskaya"));
        View arm = control.getView().findViewById(R.id.topRightButton);
        assertEquals(themed(arm, R.attr.iconTopRightSecure), drawable(arm));
        // the other pad buttons show the art of their commands: disarm, engine start (the centre's
        // default), check and trunk (the default bottom commands)
        assertTrue(((ImageView) control.getView().findViewById(R.id.topLeftButton)).getDrawable() != null);
        assertEquals("command_4_main_control_button_center", art(control.getView().findViewById(R.id.centerButton)));
        assertEquals("command_255_main_control_button", art(control.getView().findViewById(R.id.bottomLeftButton)));
        assertEquals("command_35_main_control_button", art(control.getView().findViewById(R.id.bottomRightButton)));
        // The balance text is passed as the message, so a failure shows what the screen actually
        // printed.
        assertTrue(text(control.balanceText), text(control.balanceText).startsWith("150.5"));
    }

    /**
     * Disarming, arming and starting the engine from the pad should change both the lock indicator
     * and the server's state bits.
     */
    @Test
    public void armingThenStartingTheEngineChangeTheCarAndTheScreenFollows() throws Exception {
        ControlFragment control = (ControlFragment) open("driver", "driver-pass", 201);
        View pad = control.getView();
        View lock = pad.findViewById(R.id.lockIcon);
        // Disarming first makes the later lock indicator a change that arming itself causes.
        hold(pad.findViewById(R.id.topLeftButton));
        settle(() -> drawable(lock) == themed(lock, R.attr.indicator_unlock));

        hold(pad.findViewById(R.id.topRightButton));
        settle(() -> drawable(lock) == themed(lock, R.attr.indicator_lock));
        // Arming should set the low bit of bit_state_1: masking with 1 gives 1 only when that bit
        // is set; the value must be a Long or the cast throws.
        assertEquals(1L, (Long) server.get().state(201).get("bit_state_1") & 1L);

        hold(pad.findViewById(R.id.centerButton));
        // while it runs, the command panel shows the engine start's icon
        assertEquals("command_4_icon", art(pad.findViewById(R.id.commandIcon)));
        settle(() -> pad.findViewById(R.id.engineIcon).getVisibility() == View.VISIBLE);
        // Engine start should set bit_state_1's bit of value 4, for example 5 & 4 gives 4.
        assertEquals(4L, (Long) server.get().state(201).get("bit_state_1") & 4L);
    }

    /**
     * A command sent while the car's link is down should end in an error dialog and leave the
     * car's state untouched.
     */
    @Test
    public void commandToAnOfflineCarShowsItsError() throws Exception {
        ControlFragment control = (ControlFragment) open("driver", "driver-pass", 201);
        View disarm = control.getView().findViewById(R.id.topLeftButton);
        // The button is enabled before the link is dropped, so the screen has loaded with the car
        // online and only the command meets the dropped link.
        settle(disarm::isEnabled);
        // The dialog's title and message are expected to be the command-error title and the disarm
        // button's title.
        server.get().dropLink(201);
        hold(disarm);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(control.getString(R.string.command_error_title), text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals(control.getString(R.string.command_2_button_title), text(dialog.findViewById(android.R.id.message)));
        // the car stays locked
        assertEquals(1L, (Long) server.get().state(201).get("bit_state_1") & 1L);
    }

    /**
     * The demo account's device 102 shows the tracker tab; confirming the climate dialog should
     * reach the server's settings for that device.
     */
    @Test
    public void trackerTabTurnsClimateOnAndTheServerGetsIt() throws Exception {
        Fragment tracker = open("demo", "password", 102);
        ImageView climate = tracker.getView().findViewById(2131297265);
        settle(() -> climate.getVisibility() == View.VISIBLE);
        climate.performClick();
        // Idling shows the confirmation dialog before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the tracker keeps tracking for the dialog's 20 minutes
        settle(() -> ((Number) server.get().settings(102).get("enable")).intValue() == 0x1001);
        assertEquals(20, ((Number) server.get().settings(102).get("track_timeout")).intValue());
        // After the server takes the change, the confirmed dialog should no longer be the latest
        // one, and the climate image should change to the expected drawable.
        settle(() -> ShadowDialog.getLatestDialog() != dialog);
        settle(() -> drawable(climate) == 2131231544);
    }

    /**
     * Tapping the mode icon should open the map centred on the car's last position.
     */
    @Test
    public void modeIconShowsTheCarOnTheMap() throws Exception {
        // External storage is reported as mounted before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControlFragment control = (ControlFragment) open("driver", "driver-pass", 201);
        // Waits for device 201's last status, which carries its position, before tapping, so the
        // map has a point to centre on.
        settle(() -> AppSession.getInstance().getDeviceStorage().getDevice(201L).existLastStatus());
        control.modeIcon.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity_.class.getName(), intent.getComponent().getClassName());
        ActivityController<MapActivity_> map = Robolectric.buildActivity(MapActivity_.class, intent).setup();
        Point target = ((MapView) map.get().findViewById(R.id.mapview)).getMap().getCameraPosition().getTarget();
        // The map screen is torn down before the assertions, so it is destroyed even when a
        // coordinate does not match.
        map.pause().stop().destroy();
        // The camera target must be within 1e-6 degrees of 55.7415, 37.6156.
        assertEquals(55.7415, target.getLatitude(), 1e-6);
        assertEquals(37.6156, target.getLongitude(), 1e-6);
    }

    /**
     * With the weather switch on, the outside temperature tile should show a whole-degree value.
     */
    @Test
    public void outsideTemperatureComesFromTheWeather() throws Exception {
        // the device settings' "weather instead of the sensor" switch
        AppSession.getInstance().getDeviceStorage().putTempsConfig(201L, null, true, true, true, true);
        ControlFragment control = (ControlFragment) open("driver", "driver-pass", 201);
        OutTempFragment temp = (OutTempFragment) control.getChildFragmentManager().findFragmentById(R.id.outTempFrame);
        // The pattern accepts an optional minus and whole degrees, such as "-3°C" or "12°C", but
        // not "12.5°C" or an empty value.
        settle(() -> text(temp.outTempValue).matches("-?\\d+°C"));
        assertEquals(View.VISIBLE, temp.outTempValue.getVisibility());
    }
}
