/*
 * Checks the settings tab of the main screen and the application settings screen. openSettingsTab
 * logs in, opens device 201, switches the drawer to the settings tab and returns its private
 * listView. The first test clicks every row and collects titles and started screens. The second
 * changes map type and theme, confirms the restart, then checks the choices in a freshly loaded
 * AppSettings, in the restarted main screen's theme and in the map used by the service centres
 * screen.
 */
package ru.melritra.pandora.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.ProfileActivity_;
import ru.melritra.pandora.ui.fragments.MapHostFragment;
import ru.melritra.pandora.ui.pandoraservices.ServiceCentersActivity_;
import ru.melritra.pandora.ui.smartwatch.SmartWatchSettingsActivity_;
import unnamed.AppSettings;
import unnamed.GoogleMapFragment;
import unnamed.MapType;
import unnamed.SecondTabFragment;
import unnamed.SettingsFragment;
import unnamed.ThemeMode;

/** Jobs F1 and F15: the settings tab's menu and the application settings. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {
    /**
     * JUnit applies the rule around every test, giving each test its own server setup.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in, opens the main screen on device 201 and its settings tab from the drawer. */
    private static ListView openSettingsTab() throws InterruptedException {
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
        MainActivity_ main = TestSession.openOnDevice(MainActivity_.class, 201L).get();
        // the drawer's settings item
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(2131296781, 0);
        // Idling lets the fragment transaction run before the fragment is looked up; its list is
        // then read from the private listView field.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(2131296564);
        return ReflectionHelpers.getField(tab, "listView");
    }

    private static Intent nextStarted() {
        // Each call takes the next recorded start off the application shadow, so the tests call it
        // once per click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsTabListsItsEntriesAndOpensEach() throws Exception {
        // Bluetooth LE is reported as present before the tab is built, yet the list still has the
        // five entries asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ListView list = openSettingsTab();
        List<Integer> titles = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        // Each row's title is read before it is clicked, and the screen it starts is recorded
        // right after, so titles and screens line up by index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getTitle"));
            shadowOf(list).performItemClick(i);
            screens.add(nextStarted().getComponent().getClassName());
        }
        // the stand-in's alarm has no Bluetooth control, so that entry stays out
        assertEquals(List.of(R.string.settings_system, R.string.settings_buttons, R.string.settings_account,
                R.string.settings_app, R.string.settings_smartwatch), titles);
        assertEquals(List.of(SystemSettingsActivity_.class.getName(), ButtonsSettingsActivity_.class.getName(),
                ProfileActivity_.class.getName(), ApplicationSettingsActivity_.class.getName(),
                SmartWatchSettingsActivity_.class.getName()), screens);
    }

    /** Taps the row holding the label, picks the dialog's row and confirms. */
    private static void choose(Fragment tab, String label, int row) {
        ((View) ReflectionHelpers.<TextView>getField(tab, label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the row in the dialog's list, then confirms with the positive button.
        shadowOf(dialog.getListView()).performItemClick(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapProviderAndThemeTakeEffectAndPersist() throws Exception {
        ListView menu = openSettingsTab();
        // Row 3 opens ApplicationSettingsActivity_, as the order checked in the first test shows.
        shadowOf(menu).performItemClick(3);
        ActivityController<ApplicationSettingsActivity_> settings = Robolectric.buildActivity(ApplicationSettingsActivity_.class, nextStarted()).setup();
        // findFirst().get() throws if no SecondTabFragment is attached, so the screen must have
        // set up that tab.
        Fragment tab = settings.get().getSupportFragmentManager().getFragments().stream()
                .filter(SecondTabFragment.class::isInstance).findFirst().get();
        // the general tab names its PIN lock, fingerprint and sounds switches
        View general = settings.get().getSupportFragmentManager().getFragments().stream()
                .filter(SettingsFragment.class::isInstance).findFirst().get().getView();
        assertEquals(List.of(settings.get().getString(R.string.settings_pin_lock), settings.get().getString(R.string.settings_fingerprint),
                settings.get().getString(R.string.settings_sounds)), List.of(R.id.switch1, R.id.switch2, R.id.switch3).stream()
                .map(id -> ((TextView) general.findViewById(id)).getText().toString()).collect(Collectors.toList()));

        // Row 0 in each dialog is the choice checked by the labels below and by the stored values
        // later.
        choose(tab, "mapLabel", 0);
        assertEquals(settings.get().getString(R.string.google_map_label), ReflectionHelpers.<TextView>getField(tab, "mapLabel").getText().toString());
        choose(tab, "themeLabel", 0);
        assertEquals(settings.get().getString(R.string.app_theme_dark_label), ReflectionHelpers.<TextView>getField(tab, "themeLabel").getText().toString());
        // the theme asks for a restart: confirming it starts the main screen afresh
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the start that confirming the restart triggered.
        Intent restart = nextStarted();
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        // The settings screen is paused, stopped and destroyed before the stored settings are
        // read.
        settings.pause().stop().destroy();

        // A new AppSettings loaded from storage, not the session's object, shows the choices were
        // written out.
        AppSettings stored = new AppSettings();
        stored.load();
        assertEquals(MapType.GOOGLE, stored.getMapType());
        assertEquals(ThemeMode.DARK, stored.getTheme());

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, restart).setup().get();
        // The restarted main screen's theme id is read through its getThemeResId method by
        // reflection.
        assertEquals(R.style.AppThemeDarkNoActionBar, (int) ReflectionHelpers.callInstanceMethod(main, "getThemeResId"));
        // As in the services test, storage is marked mounted before the map screen is built; the
        // map host's container must then hold a GoogleMapFragment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceCentersActivity_ centres = Robolectric.buildActivity(ServiceCentersActivity_.class).setup().get();
        MapHostFragment map = (MapHostFragment) centres.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        assertTrue(map.getChildFragmentManager().findFragmentById(R.id.container) instanceof GoogleMapFragment);
    }
}
