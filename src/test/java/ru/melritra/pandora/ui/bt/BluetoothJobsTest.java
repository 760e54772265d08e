/*
 * Exercises the Bluetooth flows against a simulated alarm module held by the BluetoothLinkJobs
 * base class, which also supplies the screen, service and pairing helpers. One test scans for and
 * pairs a new module and checks the device list, another links a module to device 202 from its
 * settings tab and switches its connect mode, and the rest open device 201's control tab over a
 * linked module to send commands, write hands-free settings, list peripherals and lose the link.
 * The module's own records (commands, state, settings, settingsWrites) show what the phone
 * actually sent.
 */
package ru.melritra.pandora.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.login;
import static ru.melritra.pandora.TestSession.settle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.device.DevicesActivity_;
import ru.melritra.pandora.ui.settings.HandsFreeSettingsActivity_;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stub.bt.AlarmModule;
import unnamed.AppSession;
import unnamed.ConnectMode;
import unnamed.MenuEntry;
import unnamed.SystemInfoItem;

/** Jobs H1-H5 and C2's connect mode: the alarm's Bluetooth module found, paired, linked and driven over the link. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest extends BluetoothLinkJobs {
    /** The control tab of device 201, linked to the module over Bluetooth. */
    private MainActivity_ openControlTab() throws InterruptedException {
        // The link is set up on device 201 before its screen opens; the returned device is the one
        // whose status is awaited at the end.
        Device device = linkModule(module);
        startService();
        // Builds and creates a DeviceService and keeps its controller in the base class's commands
        // field.
        commands = Robolectric.buildService(DeviceService.class).create();
        MainActivity_ activity = open(MainActivity_.class, forDevice201(MainActivity_.class));
        // pair runs only after the screen is open, and the tab counts as ready once the device has
        // a status.
        pair();
        settle(device::existLastStatus);
        return activity;
    }

    private static AlertDialog dialog() {
        // Casts the newest dialog, so any other dialog class showing at that moment makes this
        // throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanFindsTheModuleAndPairingAddsItToTheDeviceListAsBluetoothOnly() throws Exception {
        login("driver", "driver-pass");
        startService();
        DevicesActivity_ devices = open(DevicesActivity_.class, null);
        // The add-Bluetooth menu item starts the scan screen; its intent is taken from the devices
        // screen's queue.
        shadowOf(devices).clickMenuItem(R.id.action_add_bt);
        Intent add = shadowOf(devices).getNextStartedActivity();
        AddBluetoothDevicesActivity_ activity = open(AddBluetoothDevicesActivity_.class, add);

        // The module advertises only once the scan screen is open, and exactly one result is
        // expected.
        module.advertise();
        ListView list = activity.findViewById(R.id.addDevicesList);
        settle(() -> list.getCount() == 1);
        assertEquals(AlarmModule.NAME, ((DeviceBluetoothContext) list.getItemAtPosition(0)).getName());

        shadowOf(list).performItemClick(0);
        // Runs the main-thread work from the click before the module confirms the pairing.
        shadowOf(Looper.getMainLooper()).idle();
        module.confirmPairing();
        wait(3000);
        // All three checks are needed because the rename dialog is the one holding editText, and
        // other dialogs may come first.
        settle(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.editText) != null);
        EditText name = dialog().findViewById(R.id.editText);
        // The name field starts out with the module's advertised name.
        assertEquals(AlarmModule.NAME, name.getText().toString());
        name.setText("Garage module");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the name finishes the scan screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        DevicesActivity_ again = open(DevicesActivity_.class, null);
        ListView rows = again.findViewById(R.id.listView);
        // A new devices screen must show three rows, with the paired module at position 0.
        settle(() -> rows.getAdapter().getCount() == 3);
        Device paired = (Device) rows.getAdapter().getItem(0);
        assertEquals("Garage module", paired.getName());
        // Paired this way, the device is flagged for Bluetooth-only control and carries the
        // module's address.
        assertTrue(paired.isOnlyBluetoothControl());
        assertEquals(AlarmModule.ADDRESS, paired.getBluetoothAddress());
    }

    @Test
    public void vanSettingsRowLinksTheModuleAndTheControlTabSwitchesItsConnectMode() throws Exception {
        // Declares Bluetooth LE as a system feature of the phone for this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        login("driver", "driver-pass");
        // the module the phone paired with earlier (job H3)
        AppSession.getInstance().getDeviceStorage().addBluetoothContext(new DeviceBluetoothContext(module.device, null));
        startService();
        ListView rows = open(DevicesActivity_.class, null).findViewById(R.id.listView);
        settle(() -> rows.getAdapter().getCount() == 3);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The row is chosen by device id rather than by position.
            if (((Device) rows.getAdapter().getItem(i)).getId() == 202L) shadowOf(rows).performItemClick(i);
        }
        // The click on that row started the main screen, and start keeps its controller so it can
        // be paused and resumed below.
        ActivityController<MainActivity_> screen = start(MainActivity_.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MainActivity_ main = screen.get();

        // the Van's settings tab offers its Bluetooth controls; choosing the module there links it
        ListView settings = ReflectionHelpers.getField(tab(main, 2131296781), "listView");
        shadowOf(settings).performItemClick(entry(settings, R.string.settings_bt_controls));
        // The main screen is paused while the settings screens are on top, and resumed below to
        // check the result.
        screen.pause();
        BluetoothControlSettingsActivity_ controls = open(BluetoothControlSettingsActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // with no module linked yet, renaming it does nothing
        controls.onOptionsItemSelected(new RoboMenuItem(R.id.edit_control));
        controls.findViewById(R.id.device_name).performClick();
        // Tapping the device name starts the module chooser for a result; its intent comes from
        // the controls screen's queue.
        BluetoothDevicesActivity_ choose = open(BluetoothDevicesActivity_.class, shadowOf(controls).getNextStartedActivityForResult().intent);
        shadowOf((ListView) choose.findViewById(R.id.list)).performItemClick(0);
        // The chooser is awaited to finish only after pair has run.
        pair();
        settle(choose::isFinishing);
        // Device 202 now carries the module's address.
        assertEquals(AlarmModule.ADDRESS, AppSession.getInstance().getDeviceStorage().getDevice(202L).getBluetoothAddress());

        // back on the main screen, the control tab now has the connect-mode panel: network, then back to auto
        screen.resume();
        View control = tab(main, 2131296565).getView();
        // After the resume the connect-mode panel is visible on the control tab.
        assertEquals(View.VISIBLE, control.findViewById(R.id.bluetoothPanel).getVisibility());
        control.findViewById(R.id.networkButton).performClick();
        assertEquals(ConnectMode.NETWORK, AppSession.getInstance().getDeviceStorage().getConnectMode(202L));
        assertEquals(themeDrawable(main, R.attr.ic_bt_network),
                shadowOf(((ImageView) control.findViewById(R.id.bluetoothIcon)).getDrawable()).getCreatedFromResId());
        control.findViewById(R.id.autoButton).performClick();
        assertEquals(ConnectMode.AUTO, AppSession.getInstance().getDeviceStorage().getConnectMode(202L));
    }

    /** Opens the drawer item's tab on the main screen. */
    private static Fragment tab(MainActivity_ main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is taken from the container with that numeric id, after the looper
        // has run the navigation.
        return main.getSupportFragmentManager().findFragmentById(2131296564);
    }

    /** Holds a control-pad button down past its one-second delay, as the user does to send its command. */
    private static void hold(View button) throws InterruptedException {
        // The press is made only once the button is enabled.
        settle(button::isEnabled);
        long now = SystemClock.uptimeMillis();
        // A down event at the current uptime, at (1, 1) with no meta state; no ACTION_UP follows,
        // so the button stays pressed.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 1100 ms is just past the one-second delay, so the press counts as held.
        wait(1100);
    }

    @Test
    public void controlTabDisarmsOverBluetoothAndTheStatusFollows() throws Exception {
        MainActivity_ activity = openControlTab();
        Device device = AppSession.getInstance().getDeviceStorage().getDevice(201L);
        // Device 201 starts locked, so the change of lock state can be seen.
        assertTrue(device.getLastStatus().getAlarmStatusState().isB_locked());

        hold(activity.findViewById(R.id.topLeftButton));

        settle(() -> !device.getLastStatus().getAlarmStatusState().isB_locked());
        // The module logged command 2, and bit 0 of its state is now clear.
        assertTrue(module.commands.contains(2));
        assertEquals(0, module.state & 1);
        // Runs pending main-thread work so the lock icon is updated before its drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView lock = activity.findViewById(R.id.lockIcon);
        assertEquals(themeDrawable(activity, R.attr.indicator_unlock), shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockedControlTabArmsOverBluetooth() throws Exception {
        MainActivity_ activity = openControlTab();
        assertTrue(AppSession.getInstance().getDeviceStorage().getDevice(201L).getLastStatus().getAlarmStatusState().isB_locked());

        hold(activity.findViewById(R.id.topRightButton));
        // The right-hand button's hold makes the module log command 1; the test settles on that
        // instead of asserting once.
        settle(() -> module.commands.contains(1));
    }

    @Test
    public void handsFreeSettingsAreReadFromTheModuleAndWrittenToIt() throws Exception {
        ListView list = openLinkedSettingsMenu("DXL 3970");
        // entry returns -1 until the hands-free row exists, so this waits for the menu to fill
        // before clicking.
        settle(() -> entry(list, R.string.handsfree_settings) >= 0);
        shadowOf(list).performItemClick(entry(list, R.string.handsfree_settings));
        HandsFreeSettingsActivity_ handsFree = open(HandsFreeSettingsActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The starting switch states are read from the module: secure on, sound-off off.
        assertTrue(((SwitchCompat) handsFree.findViewById(R.id.enable_secure_switch)).isChecked());
        SwitchCompat silent = handsFree.findViewById(R.id.disable_sound_switch);
        assertFalse(silent.isChecked());

        // Only the sound switch changes before saving.
        silent.performClick();
        shadowOf(handsFree).clickMenuItem(R.id.menu_device_settings_save);
        // Exactly one write; a second would mean the save went out twice.
        settle(() -> module.settingsWrites == 1);
        // The first value written is binary 101, decimal 5, and the second is 60.
        assertEquals(0b101, module.settings[0]);
        assertEquals(60, module.settings[1]);
    }

    /** The position of the settings menu entry with this title, or -1. */
    private static int entry(ListView list, int title) {
        // Scans in adapter order and returns the first MenuEntry whose title resource matches;
        // rows of other types are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MenuEntry && ((MenuEntry) list.getAdapter().getItem(i)).getTitle() == title) {
                return i;
            }
        }
        // -1 means no match, so callers check before clicking, as the hands-free test does with
        // its settle.
        return -1;
    }

    @Test
    public void infoScreenListsTheModulesPeripherals() throws Exception {
        MainActivity_ activity = openControlTab();
        // The second Bluetooth icon on the control tab opens the module's system info screen.
        activity.findViewById(R.id.bluetoothIcon2).performClick();
        BluetoothSystemInfoActivity_ info = open(BluetoothSystemInfoActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StickyListHeadersListView list = info.findViewById(R.id.info);
        // Two peripheral rows, in the order BT-760 then R-4.
        settle(() -> list.getAdapter().getCount() == 2);
        assertEquals("BT-760", ((SystemInfoItem) list.getAdapter().getItem(0)).getModel());
        assertEquals("R-4", ((SystemInfoItem) list.getAdapter().getItem(1)).getModel());
    }

    @Test
    public void lostLinkShowsTheModuleDisconnected() throws Exception {
        MainActivity_ activity = openControlTab();
        ImageView bluetooth = activity.findViewById(R.id.bluetoothIcon2);
        // Full opacity shows the module as connected before the link goes away.
        settle(() -> bluetooth.getAlpha() == 1.0f);

        module.leave();
        wait(3000);
        settle(() -> bluetooth.getAlpha() < 1.0f);
        // After leave the icon settles at 0.2 alpha, within 0.01, and the stored device is marked
        // not connected.
        assertEquals(0.2f, bluetooth.getAlpha(), 0.01f);
        assertFalse(AppSession.getInstance().getDeviceStorage().getDevice(201L).isBluetoothConnected());
    }

    private static int themeDrawable(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references to the final resource; if the theme lacks the
        // attribute, resourceId stays 0 and no icon will match.
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
