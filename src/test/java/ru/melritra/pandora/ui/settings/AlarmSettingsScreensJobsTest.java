/*
 * Edits the settings of alarm unit 201 through its settings screens and checks what the stub
 * server then stores. openFromMenu logs in, loads devices, opens the system settings menu,
 * triggers its refresh, finds the entry with the given title and builds the screen it starts.
 * Values are changed through pickers, checkboxes, switches and a time dialog, saved with the save
 * menu item, and read back from the server's store by reflection in device and setting. The last
 * test sets the device offline in that store and checks that the save shows an error while the
 * stored value stays as it was.
 */
package ru.melritra.pandora.ui.settings;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nispok.snackbar.SnackbarManager;

import java.time.Duration;
import java.util.Map;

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
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.views.NotScrollableListView;

/** Jobs F5 to F8 on the alarm unit 201: notification phones, sensors, heater and engine autostart; a refused save. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsScreensJobsTest {
    /**
     * JUnit applies the rule around every test; server.get() is the server each test reads back
     * from.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in, opens the settings menu of device 201 with its server settings and starts the entry with the title. */
    private static <T extends Activity> T openFromMenu(int title, Class<T> screen) throws InterruptedException {
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
        SystemSettingsActivity_ menu = TestSession.openOnDevice(SystemSettingsActivity_.class, 201L).get();
        SwipeRefreshLayout refresh = menu.findViewById(R.id.layout_refresh);
        // Calls the swipe layout's private refresh listener directly, as a pull-to-refresh would;
        // the menu list then grows past one row, which settle waits for.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ListView list = menu.findViewById(R.id.listView);
        settle(() -> list.getAdapter().getCount() > 1);
        int position = 0;
        // getTitle is called by reflection and returns a boxed Integer, compared with the title
        // resource id; the loop only ends on a match, so the title must be in the menu.
        while (!Integer.valueOf(title).equals(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(position), "getTitle"))) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        // The screen the click started must be the expected class before it is built with that
        // intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a value row, sets the dialog's picker to the value (the picker keeps it within its range) and confirms. */
    private static void pickValue(NotScrollableListView list, int row, int value) {
        // Builds the row's view and clicks it, which opens the picker dialog.
        list.getAdapter().getView(row, null, list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The picker's index 0 is formatted as the lowest allowed value, so value - low is the
        // index to set; for example, if index 0 shows 1, picking 7 sets index 6.
        int low = Integer.parseInt(ReflectionHelpers.<NumberPicker.Formatter>getField(picker, "mFormatter").format(0));
        picker.setValue(value - low);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null when the tree has none.
     */
    private static <V extends View> V find(View view, Class<V> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(Activity screen) {
        // Clicks the save item on the shadow's options menu, as a tap on the toolbar action would.
        shadowOf(screen).clickMenuItem(R.id.menu_device_settings_save);
    }

    @Test
    public void notificationPhoneAndItsEventsAreSaved() throws Exception {
        NotificationSettingsActivity_ phones = openFromMenu(R.string.notification, NotificationSettingsActivity_.class);
        ListView list = phones.findViewById(R.id.phone_settings_layout);
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The first phone row starts the detail screen for a result, and its intent builds that
        // screen.
        Intent intent = shadowOf(phones).getNextStartedActivityForResult().intent;
        NotificationSettingsDetailActivity_ detail = Robolectric.buildActivity(NotificationSettingsDetailActivity_.class, intent).setup().get();
        EditText phone = detail.findViewById(R.id.phone_input);
        assertEquals("+70000000011", phone.getText().toString());
        phone.setText("+70000000099");
        // the stand-in's mask 255 ticks the first four events; tick the start of the fifth (register, 256)
        ListView events = detail.findViewById(R.id.notificationList);
        // Builds the fifth event row; its second child is the checkbox that the click ticks.
        ViewGroup register = (ViewGroup) events.getAdapter().getView(4, null, events);
        ((CheckBox) register.getChildAt(1)).performClick();
        save(detail);
        // Waits for the new phone number, then expects the mask 255 with 256 added, 255 + 256 =
        // 511.
        settle(() -> "+70000000099".equals(setting("phone_1")));
        assertEquals(511, setting("phone_1_events"));
    }

    @Test
    public void sensorLevelIsSaved() throws Exception {
        SensorSettingsActivity_ sensors = openFromMenu(R.string.sensor_settings, SensorSettingsActivity_.class);
        pickValue(sensors.findViewById(R.id.sensorList), 0, 7);
        save(sensors);
        // setting turns stored numbers into int, so Integer.valueOf(7) matches whatever numeric
        // type the server kept.
        settle(() -> Integer.valueOf(7).equals(setting("sensor_hit_level1")));
    }

    @Test
    public void heaterAfterburnIsSaved() throws Exception {
        WebastoSettingsActivity_ heater = openFromMenu(R.string.heater_settings, WebastoSettingsActivity_.class);
        // Tapping the afterburn row is enough to have engine_heating_start stored as 1.
        heater.findViewById(R.id.layout_afterburn).performClick();
        save(heater);
        settle(() -> Integer.valueOf(1).equals(setting("engine_heating_start")));
    }

    @Test
    public void autostartIsSavedWithPeriodKeptInItsRangeAndADayStartTime() throws Exception {
        EngineSettingsActivity_ engine = openFromMenu(R.string.engine_settings, EngineSettingsActivity_.class);
        // Tapping this frame switches autostart on, which is later checked as enstart_enable 1.
        engine.findViewById(R.id.enstartFrame).performClick();
        // each weekday row names its two start times
        NotScrollableListView days = engine.findViewById(R.id.dayScheduleList);
        // getView builds a fresh view for Monday's row, whose two switch labels are checked.
        View monday = days.getAdapter().getView(0, null, days);
        assertEquals(engine.getString(R.string.enstart_first_start), ((TextView) monday.findViewById(R.id.enabled_switch)).getText().toString());
        assertEquals(engine.getString(R.string.enstart_second_start), ((TextView) monday.findViewById(R.id.visible_switch)).getText().toString());
        // the screen allows a period of 1 to 23 hours: 30 is refused and the top of the range kept
        pickValue(engine.findViewById(R.id.periodList), 0, 30);
        // the first day's row shows its start time (07:00); switched on, it starts at 06:30
        View firstDay = days.getAdapter().getView(0, null, days);
        // Before any change the first day's row shows 07:00.
        assertEquals("07:00", ((TextView) firstDay.findViewById(R.id.min_value)).getText().toString());
        ((CompoundButton) firstDay.findViewById(R.id.enabled_switch)).setChecked(true);
        firstDay.findViewById(R.id.min_value_layout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 6:30 is stored as minutes after midnight: 6 × 60 + 30 = 390, the value checked in
        // enstart_day1_time1.
        time.updateTime(6, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        save(engine);
        // Waits for the enable flag first, then checks the clamped period of 23, the first day's
        // switch and its time.
        settle(() -> Integer.valueOf(1).equals(setting("enstart_enable")));
        assertEquals(23, setting("engine_start_period"));
        assertEquals(1, setting("enstart_day11"));
        assertEquals(390, setting("enstart_day1_time1"));
    }

    @Test
    public void saveRefusedByTheServerShowsNotSaved() throws Exception {
        SensorSettingsActivity_ sensors = openFromMenu(R.string.sensor_settings, SensorSettingsActivity_.class);
        // The put goes straight into the server's live state map for the device, before the save
        // is sent.
        device().get("state").put("online", 0);
        save(sensors);
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Runs messages scheduled within the next 10 seconds on the main looper, so the snackbar
        // after the dialog gets shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(SnackbarManager.getCurrentSnackbar());
        assertEquals(sensors.getString(R.string.error_sending_data), SnackbarManager.getCurrentSnackbar().getText().toString());
        // The server still holds 5, so the refused save changed nothing.
        assertEquals(5, setting("sensor_hit_level1"));
    }

    /** The state and settings maps of device 201 as the stand-in holds them. */
    private Map<String, Map<String, Object>> device() {
        // Calls the store's device method by reflection with a primitive long parameter, so the
        // long overload's signature matches.
        Object device = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server.get(), "store"), "device",
                ReflectionHelpers.ClassParameter.from(long.class, 201L));
        // Map.of only wraps the device's own state and settings maps, so a put on them changes the
        // server's data.
        return Map.of("state", ReflectionHelpers.getField(device, "state"), "settings", ReflectionHelpers.getField(device, "settings"));
    }

    private Object setting(String name) {
        Object value = device().get("settings").get(name);
        // Numbers become int so tests can compare them with Integer values, for example 7L gives
        // 7; other values such as phone strings pass through unchanged.
        return value instanceof Number ? ((Number) value).intValue() : value;
    }
}
