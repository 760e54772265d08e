/*
 * Covers the alarm device's settings menu, data transmission, control-pad buttons and push rules
 * for the driver account's device 201. Menu tests open the menu, fire its refresh listener to pull
 * settings, and wait until the data entry shows. Screens are then built from the intents the menu
 * starts. Server-side results are read back through serverSetting, which reaches into the stub
 * server's store by reflection. The control-pad test checks local storage instead, by loading a
 * fresh AppSettings.
 */
package ru.melritra.pandora.ui.settings;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import unnamed.AppSettings;
import unnamed.MenuEntry;

/** Jobs F2, F3, F14, F16: the device settings menu, data transmission, control-pad buttons and push rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in as the login screen does and loads the account's devices. */
    private static void login() throws InterruptedException {
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
    }

    /**
     * Collects title ids from MenuEntry rows only, so footer rows such as the dial entries are
     * left out of every comparison.
     */
    private static List<Integer> titles(ListView list) {
        List<Integer> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MenuEntry) {
                titles.add(((MenuEntry) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Opens the settings menu of device 201 and pulls its settings from the server. */
    private static SystemSettingsActivity_ openMenu() throws InterruptedException {
        login();
        SystemSettingsActivity_ activity = TestSession.openOnDevice(SystemSettingsActivity_.class, 201L).get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.layout_refresh);
        // Fires the refresh listener directly, as a swipe would, to pull device 201's settings
        // from the server.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ListView list = activity.findViewById(R.id.listView);
        // The data entry appearing is taken as the sign that the pulled settings have filled the
        // menu.
        settle(() -> titles(list).contains(R.string.connection_data));
        return activity;
    }

    @Test
    public void menuListsAlarmDeviceEntriesAndFooterDials() throws Exception {
        SystemSettingsActivity_ activity = openMenu();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(List.of(R.string.connection_data, R.string.notification, R.string.sensor_settings,
                R.string.heater_settings, R.string.engine_settings), titles(list));

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DataSettingsActivity_.class.getName(), next.getComponent().getClassName());
        // The last adapter row is a footer row; clicking it must start a dial intent for the
        // device's phone number instead of a settings screen.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:+7000000201", next.getDataString());
    }

    @Test
    public void dataTransmissionSwitchIsSavedOnTheServer() throws Exception {
        SystemSettingsActivity_ menu = openMenu();
        shadowOf((ListView) menu.findViewById(R.id.listView)).performItemClick(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DataSettingsActivity_ activity = Robolectric.buildActivity(DataSettingsActivity_.class, intent).setup().get();
        // Each row click flips its setting; after saving, roaming transmission is expected on and
        // alarm-event transmission off.
        activity.findViewById(R.id.roamingLayout).performClick();
        activity.findViewById(R.id.alarmEventLayout).performClick();
        // the UTC bar ends at the last real offset
        SeekBar utc = activity.findViewById(R.id.utcSeekBar);
        // Unlike the NAV-08 screen, this offset is saved in whole hours, so the bar at its maximum
        // becomes 12.
        utc.setProgress(utc.getMax());
        assertEquals("UTC +12", ((TextView) activity.findViewById(R.id.utcText)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_device_settings_save);
        // Polls only until the roaming flag reaches the server; the other two values are then read
        // once.
        settle(() -> Integer.valueOf(1).equals(serverSetting("settings", "trans_rouming")));
        assertEquals(0, serverSetting("settings", "trans_alarm_event"));
        assertEquals(12, serverSetting("settings", "utc_offset"));
    }

    /** Every row of the list names its command. */
    private static void assertNamed(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row fresh, and the row itself must be a
            // TextView, or the cast fails.
            assertFalse(((TextView) list.getAdapter().getView(i, null, list)).getText().toString().isEmpty());
        }
    }

    @Test
    public void controlPadButtonsAreSavedLocally() throws Exception {
        login();
        ButtonsSettingsActivity_ activity = Robolectric.buildActivity(ButtonsSettingsActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.buttonsList);
        assertNamed(list);
        // The click sequence of row 3, then the main button, then row 1 must end with centre
        // command 21 and first commands [21, 255], as read back below.
        list.getAdapter().getView(3, null, list).performClick();
        activity.findViewById(R.id.mainButton).performClick();
        assertNamed(list);
        shadowOf(list).performItemClick(1);
        // the main button shows the chosen centre command's art
        assertEquals("command_21_main_control_button_center", activity.getResources().getResourceEntryName(
                shadowOf(((ImageView) activity.findViewById(R.id.mainButton)).getDrawable()).getCreatedFromResId()));
        // Back must finish the screen; the values loaded afterwards show the choices were
        // persisted by then.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh AppSettings loaded from storage proves the choices were saved locally, not
        // merely held by the screen.
        AppSettings stored = new AppSettings();
        stored.load();
        assertEquals(21, stored.getCenterCommand());
        assertEquals(List.of(21, 255), stored.getFirstCommands());
        assertEquals(List.of(35), stored.getSecondCommands());
    }

    @Test
    public void pushRuleTurnedOnIsPostedToTheServer() throws Exception {
        login();
        PushRulesSettingsActivity_ activity = TestSession.openOnDevice(PushRulesSettingsActivity_.class, 201L).get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        settle(() -> list.getAdapter() != null);
        // The adapter is cast so the test can create and bind a holder by hand, without laying out
        // the RecyclerView.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // every rule row has its title
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            adapter.bindViewHolder(row, i);
            assertFalse(((TextView) row.itemView).getText().toString().isEmpty());
        }
        row.itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.save);
        // Rule ids may come back as Long or Integer, so they are compared through Number; the
        // first rule is expected to carry id 1.
        settle(() -> ((List<?>) serverSetting("rules", "events")).stream()
                .anyMatch(id -> ((Number) id).longValue() == 1L));
    }

    /** A setting or the push rules of device 201 as the stand-in server holds it now. */
    private Object serverSetting(String map, String name) {
        // Reaches the stub server's private store by reflection and asks it for device 201's
        // record; map picks which of the record's maps to read, such as settings or rules.
        Object device = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server.get(), "store"), "device",
                ReflectionHelpers.ClassParameter.from(long.class, 201L));
        Object value = ReflectionHelpers.<java.util.Map<String, Object>>getField(device, map).get(name);
        // Numbers are narrowed to int so they equal Integer literals; other values, like the rules
        // list, are returned as they are.
        return value instanceof Number ? ((Number) value).intValue() : value;
    }
}
