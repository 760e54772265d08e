/*
 * Robolectric tests that drive the device list and add-device screens against the server that
 * StubServerRule provides. Every test signs in through TestSession.login first, builds its screen
 * with Robolectric.buildActivity, acts on its views and settles on a condition before asserting.
 * The checks cover the screen that was started, the result code, the dialog shown, or the
 * account's devices as serverDeviceNames reads them back through DevicesInteractor. The names
 * helper reads what the list shows, and serverDeviceNames reads what the server holds, so a test
 * can compare the screen with the server.
 */
package ru.melritra.pandora.ui.device;

import static ru.melritra.pandora.TestSession.settle;
import static ru.melritra.pandora.TestSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.interactor.impl.params.device.AddDeviceParam;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.register.TransferToProPonActivity_;
import unnamed.AddDeviceInteractor;
import unnamed.AppSession;
import unnamed.DevicesInteractor;

/** Jobs B1-B3: the device list, adding a device and moving one from the legacy service. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    /**
     * The names and ids the tests expect, such as Sedan, Van and device 202, are the ones this
     * rule's server is expected to hold for the driver account.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Reads the names in adapter order, which is also the order the list shows them in.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each item is cast to Device, so an adapter holding any other item type throws
        // ClassCastException here; an empty adapter gives an empty list, which the delete test
        // settles on.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Device) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * The list should merge a locally stored Bluetooth device with the two server devices, filter
     * them by search, and open the tapped one in the main screen.
     */
    @Test
    public void listShowsServerAndBluetoothDevicesSearchesAndOpensOne() throws Exception {
        login("driver", "driver-pass");
        String address = "00:11:22:33:44:55";
        AppSession.getInstance().getDeviceStorage().addBluetoothContext(
                new DeviceBluetoothContext(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), null));
        AppSession.getInstance().getDeviceStorage().putDeviceName(address, "Garage");

        DevicesActivity_ activity = Robolectric.buildActivity(DevicesActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Three rows are one local device plus two server devices; the list fills asynchronously,
        // so its contents are read only after settling.
        settle(() -> names(list).size() == 3);
        // The exact order is asserted, so a change in how the list sorts or merges its sources
        // breaks this line.
        assertEquals(List.of("Garage", "Sedan", "Van"), names(list));

        // The search box is the action view of a toolbar menu item; it is opened with
        // setIconified(false) before the query is set.
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.item_search).getActionView();
        search.setIconified(false);
        // Passing true submits the query; the lower-case "van" is expected to match "Van", so the
        // filter is expected to ignore case.
        search.setQuery("van", true);
        assertEquals(List.of("Van"), names(list));

        // After filtering, position 0 is Van, so the click should open the main screen on Van's id
        // 202; getLongExtra falls back to 0, so a missing extra fails the assertion instead of
        // throwing.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(202L, next.getLongExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * With device 202 remembered in settings and the need-exit extra set, the list should open
     * that device and finish without any click.
     */
    @Test
    public void listOpensTheRememberedDeviceByItself() throws Exception {
        login("driver", "driver-pass");
        AppSession.getInstance().getSettings().setSelectedDeviceId(202);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicesActivity_.class)
                .putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);
        Activity activity = Robolectric.buildActivity(DevicesActivity_.class, intent).setup().get();
        settle(activity::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(202L, next.getLongExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 0));
    }

    /**
     * Name, code and pin are typed into the three fields, and after Add the screen should finish
     * with RESULT_OK and the server should list the new device.
     */
    @Test
    public void addDeviceByNameCodeAndPin() throws Exception {
        login("driver", "driver-pass");
        Activity activity = Robolectric.buildActivity(AddDeviceActivity_.class).setup().get();
        ((EditText) activity.findViewById(2131296861)).setText("Hatchback 2");
        ((EditText) activity.findViewById(2131296979)).setText("30101");
        ((EditText) activity.findViewById(2131296940)).setText("1301");
        activity.findViewById(R.id.add).performClick();
        settle(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(serverDeviceNames().contains("Hatchback 2"));
    }

    /**
     * Picking both rows and deleting through the choice mode should empty both the list and the
     * server's device list.
     */
    @Test
    public void deletePickedDevicesThroughTheServer() throws Exception {
        login("driver", "driver-pass");
        DevicesActivity_ activity = Robolectric.buildActivity(DevicesActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        settle(() -> names(list).size() == 2);

        // Checking items puts the list into its multi-choice mode; the started ActionMode is read
        // from ListView's private mChoiceActionMode field so its delete item can be pressed.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Idling the main looper lets the confirmation dialog be shown before its positive button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> names(list).isEmpty());
        assertEquals(List.of(), serverDeviceNames());
    }

    /**
     * A device added behind the screen's back only appears after a pull-to-refresh.
     */
    @Test
    public void pullToRefreshShowsDevicesAddedElsewhere() throws Exception {
        login("driver", "driver-pass");
        DevicesActivity_ activity = Robolectric.buildActivity(DevicesActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        settle(() -> names(list).size() == 2);
        // A one-element array lets the callback lambda record that the add finished.
        boolean[] added = new boolean[1];
        // The interactor adds "Hatchback" on the server, so the list still shows two rows until it
        // refreshes.
        new AddDeviceInteractor(null).execute(new AddDeviceParam("Hatchback", "30101", "1301"), legacy -> added[0] = true, null);
        settle(() -> added[0]);

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.swipeRefresh, "mListener")).onRefresh();
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
        // called directly in place of a swipe gesture; afterwards the list should hold three rows
        // and the spinner should have stopped.
        settle(() -> names(list).size() == 3);
        assertTrue(names(list).contains("Hatchback"));
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    /**
     * An unknown code should leave the screen open with an error dialog and leave the server's
     * list unchanged.
     */
    @Test
    public void addDeviceWithAWrongCodeShowsTheError() throws Exception {
        login("driver", "driver-pass");
        Activity activity = Robolectric.buildActivity(AddDeviceActivity_.class).setup().get();
        ((EditText) activity.findViewById(2131296861)).setText("Stranger");
        ((EditText) activity.findViewById(2131296979)).setText("99999");
        ((EditText) activity.findViewById(2131296940)).setText("1301");
        activity.findViewById(R.id.add).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("unknown device code", message.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(List.of("Sedan", "Van"), serverDeviceNames());
    }

    /**
     * This code and pin take the legacy path: Add starts the transfer manual for a result instead
     * of finishing.
     */
    @Test
    public void addLegacyDeviceTransfersItAfterTheManual() throws Exception {
        login("driver", "driver-pass");
        Activity activity = Robolectric.buildActivity(AddDeviceActivity_.class).setup().get();
        ((EditText) activity.findViewById(2131296861)).setText("Pickup");
        ((EditText) activity.findViewById(2131296979)).setText("30201");
        ((EditText) activity.findViewById(2131296940)).setText("1302");
        activity.findViewById(R.id.add).performClick();
        // The peek does not consume the started intent, so the same intent is fetched with
        // getNextStartedActivityForResult afterwards.
        settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent manual = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TransferToProPonActivity_.class.getName(), manual.getComponent().getClassName());

        // The transfer screen is built from the manual's own intent, and its button should set
        // RESULT_OK.
        Activity transfer = Robolectric.buildActivity(TransferToProPonActivity_.class, manual).setup().get();
        transfer.findViewById(2131297281).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        // That result is handed back to the add screen by hand; only then should the add screen
        // finish with RESULT_OK and the server list "Pickup".
        shadowOf(activity).receiveResult(manual, Activity.RESULT_OK, new Intent());
        settle(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(serverDeviceNames().contains("Pickup"));
    }

    /** The account's devices as the server now lists them. */
    private static List<String> serverDeviceNames() throws InterruptedException {
        // names is filled by the callback and returned only after the done flag is set, so it is
        // complete when the caller reads it.
        List<String> names = new ArrayList<>();
        boolean[] done = new boolean[1];
        // A null parameter and a null third argument are passed, and the result callback is the
        // only one the test supplies.
        new DevicesInteractor(null).execute(null, devices -> {
            devices.forEach(device -> names.add(device.getName()));
            done[0] = true;
        }, null);
        settle(() -> done[0]);
        return names;
    }
}
