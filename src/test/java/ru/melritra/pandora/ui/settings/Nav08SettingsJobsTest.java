/*
 * Drives the four NAV-08 settings screens of tracker 103 against the stub server. Every test signs
 * in as demo, pulls the tracker's settings into the settings menu, checks the four entry titles in
 * order, clicks one, and builds the screen from the started intent. After a change on the screen,
 * saveAndExpect clicks save and polls until the server's stored value matches and the saved
 * confirmation is on screen. Values are compared as ints, so bit fields are written as sums such
 * as 1 | 512. The last test reopens the screen to prove the value also reads back.
 */
package ru.melritra.pandora.ui.settings;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.nav08.Nav08CoordinatesSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08MainSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08PhonesSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08TrackingSettingsActivity_;

/** Jobs F10 to F13: the NAV-08 main, phones, coordinates and tracking settings of the demo's NAV-08_v3 tracker 103. */
@RunWith(RobolectricTestRunner.class)
public class Nav08SettingsJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Reads a setting of tracker 103 from the stub server. Numbers are narrowed to int so that a
     * stored Long or Double equals the Integer the tests pass; for example, 24L becomes 24.
     */
    private Object setting(String name) {
        Object value = server.get().settings(103).get(name);
        return value instanceof Number ? ((Number) value).intValue() : value;
    }

    /** Signs in as demo, opens the tracker's settings menu (all four entries) and starts the entry with the title. */
    private static <T extends Activity> T openFromMenu(int title, Class<T> screen) throws InterruptedException {
        TestSession.login("demo", "password");
        TestSession.loadDevices();
        SystemSettingsActivity_ menu = TestSession.openOnDevice(SystemSettingsActivity_.class, 103L).get();
        SwipeRefreshLayout refresh = menu.findViewById(R.id.layout_refresh);
        // Calls the pull-to-refresh listener directly, through SwipeRefreshLayout's private field,
        // so the menu loads the tracker's settings as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ListView list = menu.findViewById(R.id.listView);
        List<Integer> titles = new ArrayList<>();
        // More than four rows must appear before the first four are read; any rows after them are
        // not checked.
        settle(() -> list.getAdapter().getCount() > 4);
        for (int i = 0; i < 4; i++) {
            titles.add(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getTitle"));
        }
        assertEquals(List.of(R.string.settings_main, R.string.settings_phones, R.string.settings_coordinates,
                R.string.tracking_settings), titles);
        // indexOf would give -1 for an absent title, but the assert above has already shown that
        // all four titles are present.
        shadowOf(list).performItemClick(titles.indexOf(title));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so it sees the same extras the menu sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Saves and waits until the stand-in holds the expected value and the screen says the settings were saved. */
    private void saveAndExpect(Activity screen, String name, Object value) throws InterruptedException {
        shadowOf(screen).clickMenuItem(R.id.menu_device_settings_save);
        // Both conditions are polled together, because the server value could arrive before the
        // confirmation dialog. The dialog is matched by searching its whole view tree for the
        // saved message.
        settle(() -> value.equals(setting(name)) && ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.alert_settings_saved_message)));
    }

    private static boolean shows(View view, String text) {
        // contentEquals also matches styled CharSequence text, which String.equals would not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Switches are reached by field name through reflection; toggle flips whatever state the
     * screen loaded from the server.
     */
    private static void toggle(Activity screen, String switchField) {
        ReflectionHelpers.<CompoundButton>getField(screen, switchField).toggle();
    }

    @Test
    public void mainSettingsEnableBitIsSaved() throws Exception {
        Nav08MainSettingsActivity_ main = openFromMenu(R.string.settings_main, Nav08MainSettingsActivity_.class);
        // the stand-in's timezone, 180 minutes
        assertEquals("UTC +3", ReflectionHelpers.<TextView>getField(main, "timezoneText").getText().toString());
        // After the enable switch is toggled, the saved bit field is expected to be 1 | 512, which
        // is 513.
        toggle(main, "enableSwitch");
        // the time zone bar ends at the last real offset, stored in minutes
        SeekBar timezone = main.findViewById(R.id.timezoneBar);
        // The bar at its maximum is shown as UTC +12 and saved as 12 × 60 = 720 minutes.
        timezone.setProgress(timezone.getMax());
        assertEquals("UTC +12", ((TextView) main.findViewById(R.id.timezoneText)).getText().toString());
        saveAndExpect(main, "enable", 1 | 512);
        assertEquals(720, setting("timezone"));
    }

    @Test
    public void powerOnPeriodDialogStartsAtTheStoredPeriod() throws Exception {
        Nav08MainSettingsActivity_ main = openFromMenu(R.string.settings_main, Nav08MainSettingsActivity_.class);
        main.findViewById(2131296354).performClick();
        // Runs queued main-thread work so the period dialog is showing before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        // OK with the pickers untouched keeps the stand-in's 24 minutes
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        saveAndExpect(main, "power_on_period", 24);
    }

    @Test
    public void phoneNumberIsSaved() throws Exception {
        Nav08PhonesSettingsActivity_ phones = openFromMenu(R.string.settings_phones, Nav08PhonesSettingsActivity_.class);
        phones.findViewById(R.id.phone1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("+70000000077");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+70000000077", ReflectionHelpers.<TextView>getField(phones, "phone1Text").getText().toString());
        saveAndExpect(phones, "phone_1", "+70000000077");
    }

    @Test
    public void coordinatesEnableBitIsSaved() throws Exception {
        Nav08CoordinatesSettingsActivity_ coordinates = openFromMenu(R.string.settings_coordinates, Nav08CoordinatesSettingsActivity_.class);
        toggle(coordinates, "enableSwitch");
        // The coordinates switch owns bit 2048 here, so enable should become 1 | 2048 = 2049.
        saveAndExpect(coordinates, "enable", 1 | 2048);
    }

    @Test
    public void trackingEnableBitIsSavedAndReadBack() throws Exception {
        Nav08TrackingSettingsActivity_ tracking = openFromMenu(R.string.tracking_settings, Nav08TrackingSettingsActivity_.class);
        toggle(tracking, "enableBit262144Switch");
        // Saved as 1 | 262144 = 262145; the field name carries the bit that it controls.
        saveAndExpect(tracking, "enable", 1 | 262144);
        // A second trip through the menu loads the settings from the server again, so a checked
        // switch shows that the bit reads back, not only that it was written.
        Nav08TrackingSettingsActivity_ again = openFromMenu(R.string.tracking_settings, Nav08TrackingSettingsActivity_.class);
        assertTrue(ReflectionHelpers.<CompoundButton>getField(again, "enableBit262144Switch").isChecked());
    }
}
