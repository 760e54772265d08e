/*
 * Drives the services part of the app through Robolectric against the stub server that
 * StubServerRule provides. Every test signs in as driver and opens device 201's main screen. All
 * but the last then switch the drawer to the services tab and read each row's MenuEntry, whose
 * Intent is launched with start to build the screen it names. The screens are worked through real
 * view clicks. Results are checked on the screen, in the latest dialog, or in what the server
 * recorded or holds, read through requests and, by reflection, its store. The last test opens the
 * service centre map and its searchable list from the drawer.
 */
package ru.melritra.pandora.ui.pandoraservices;

import static ru.melritra.pandora.TestSession.loginOnScreen;
import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.yandex.mapkit.map.MapObjectCollection;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.retrofit.ServerAddress;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.fragments.ServicesFragment;
import unnamed.AppSession;
import unnamed.AppSettings;
import unnamed.MapType;
import unnamed.MenuEntry;

/** Jobs G1-G9: the services tab, the service screens, buying, top-up, callbacks and the service centres. */
@RunWith(RobolectricTestRunner.class)
public class PaidServicesJobsTest {
    /**
     * JUnit applies this rule around every test method; each test reaches the server it holds
     * through server.get().
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in as driver and opens the main screen on the device (the Sedan, 201, has sputnik and manager active). */
    private static MainActivity_ openMain(long deviceId) throws InterruptedException {
        // Login comes first, then the device list, then the main screen is opened on deviceId;
        // get() hands back the built activity.
        loginOnScreen("driver", "driver-pass");
        TestSession.loadDevices();
        return TestSession.openOnDevice(MainActivity_.class, deviceId).get();
    }

    /** Opens the drawer's services tab and waits for its menu; returns its rows. */
    private static MenuEntry[] servicesMenu(long deviceId) throws InterruptedException {
        MainActivity_ main = openMain(deviceId);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_services, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ServicesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView().findViewById(R.id.listView);
        // The adapter and its rows can be missing right after the view exists, so the test waits
        // for an adapter with at least one row before reading it.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        MenuEntry[] rows = new MenuEntry[list.getAdapter().getCount()];
        // Copies the items in adapter order; the row positions the tests use, such as 0 for
        // top-up, follow this order.
        for (int i = 0; i < rows.length; i++) rows[i] = (MenuEntry) list.getAdapter().getItem(i);
        return rows;
    }

    /** Opens the services tab; returns the screen each row opens. */
    static Intent[] openServices(long deviceId) throws InterruptedException {
        // Keeps row order, so openServices(201)[i] is the screen that row i opens.
        return java.util.Arrays.stream(servicesMenu(deviceId)).map(MenuEntry::getIntent).toArray(Intent[]::new);
    }

    /**
     * Loads the activity class named by the intent's component and runs it through setup() with
     * that intent attached; a class that cannot be found becomes an AssertionError, so the test
     * fails instead of throwing a checked exception.
     */
    static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> kind = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(kind, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so a dialog posted by a click is shown before ShadowDialog
     * reports it; the result is null when no dialog has been shown.
     */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        // Needs a dialog to exist, so callers first settle until one is showing; it reads the
        // dialog's standard message view.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void servicesTabListsTheDevicesGroups() throws Exception {
        MenuEntry[] menu = servicesMenu(201);
        // the top-up row shows the account's balance, loaded with the profile at login
        assertEquals("1250.0 RUB", menu[0].getSubtitle());
        Intent[] rows = java.util.Arrays.stream(menu).map(MenuEntry::getIntent).toArray(Intent[]::new);
        // Ten rows for this device; the positions used below and in the other tests, up to rows[9]
        // for adding a system, rely on this count and order.
        assertEquals(10, rows.length);
        assertEquals(AddBalanceActivity_.class.getName(), rows[0].getComponent().getClassName());
        // the stand-in's Sedan has sputnik active and no NAV-08 tariff
        assertEquals(PandoraSputnikActivity_.class.getName(), rows[1].getComponent().getClassName());
        assertEquals(ru.melritra.pandora.ui.pandoraservices.nav08.Nav08CompareTariffActivity_.class.getName(), rows[2].getComponent().getClassName());
        // The screen behind row 1 must report its status as active.
        Activity sputnik = start(rows[1]);
        assertEquals("active", text(sputnik, R.id.statusText));
    }

    @Test
    public void serviceScreensShowStatusAndPrices() throws Exception {
        Intent[] rows = openServices(201);
        Activity vip = start(rows[3]);
        // Each price text is cut at its first space and only the part before it is compared; for
        // example, a text starting with "2700 " gives "2700".
        assertEquals(List.of("2700", "4950", "9000"), List.of(text(vip, R.id.price3MonthView).split(" ")[0],
                text(vip, R.id.price6MonthView).split(" ")[0], text(vip, R.id.priceYearView).split(" ")[0]));
        // Row 4 is the screen that boughtRoamingShowsItsActivePeriod opens, and row 6 is the one
        // buyingShowsTheRefusal uses.
        assertTrue(text(start(rows[4]), R.id.totalPrice).contains("600"));
        Activity manager = start(rows[5]);
        assertEquals("active", text(manager, R.id.statusText));
        assertEquals("Anna", text(manager, R.id.nameInput));
        assertTrue(text(manager, R.id.daysLeftView).startsWith("30 "));
        assertTrue(text(start(rows[6]), R.id.price).contains(": 450 "));
        // The add-system screen's price is polled with settle rather than read at once, because
        // the screen is not checked right after setup.
        Activity addSystem = start(rows[9]);
        settle(() -> text(addSystem, R.id.priceText).contains("450"));
    }

    @Test
    public void buyingShowsTheRefusal() throws Exception {
        Activity assistance = start(openServices(201)[6]);
        // Tapping add leads to a dialog; its message is also the assertion message, so a failure
        // shows the text that was actually shown.
        assistance.findViewById(R.id.add).performClick();
        settle(() -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(dialogMessage(), dialogMessage().contains("not paid"));
    }

    @Test
    public void boughtRoamingShowsItsActivePeriod() throws Exception {
        Activity roaming = start(openServices(201)[4]);
        // the billing stand-in answers paid here, set by this test alone
        ReflectionHelpers.setField(ReflectionHelpers.getField(server.get(), "store"), "paid", true);
        roaming.findViewById(R.id.add).performClick();
        // Waits until the active panel becomes visible before reading the status text.
        settle(() -> roaming.findViewById(R.id.pandoraServicesActive).getVisibility() == View.VISIBLE);
        assertEquals("active", text(roaming, R.id.statusText));
    }

    @Test
    public void topUpOpensThePaymentPage() throws Exception {
        Activity topUp = start(openServices(201)[0]);
        ((EditText) topUp.findViewById(R.id.amountInput)).setText("300");
        // Submitting shows a confirmation AlertDialog, and the page is checked only after its
        // positive button is pressed.
        topUp.findViewById(R.id.submitPayment).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebView page = topUp.findViewById(R.id.paymentWebView);
        settle(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(View.VISIBLE, page.getVisibility());
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL must start with the server address from the ServerAddress.PROPERTY system
        // property followed by /payment?bill=.
        assertTrue(url, url.startsWith(System.getProperty(ServerAddress.PROPERTY) + "/payment?bill="));
        // The first request recorded for driver must carry the typed 300 as a long, which is why
        // 300L is compared.
        assertEquals(300L, server.get().requests("driver").get(0).get("amount"));
        // Fetches the payment URL directly and reads its body as UTF-8; try-with-resources closes
        // the stream, and the page is expected to contain "failed".
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("failed"));
        }
    }

    @Test
    public void callbackRequestReachesTheStandInAndNeedsAPhone() throws Exception {
        Activity manager = start(openServices(201)[5]);
        manager.findViewById(R.id.requestCallButton).performClick();
        // The call-request tap starts another activity; its intent is taken from the application
        // shadow and built with start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity request = start(intent);
        // prefilled from the profile loaded at login
        assertEquals(List.of("Petrov Ivan", "+70000000010"), List.of(((EditText) request.findViewById(R.id.nameInput)).getText().toString(),
                ((EditText) request.findViewById(R.id.phoneInput)).getText().toString()));
        ((EditText) request.findViewById(R.id.nameInput)).setText("Ivan");
        ((EditText) request.findViewById(R.id.phoneInput)).setText("+70000000010");
        ((EditText) request.findViewById(R.id.commentInput)).setText("after six");
        request.findViewById(R.id.submitButton).performClick();
        // Waits until the server has recorded a request for driver, then takes the first one.
        settle(() -> !server.get().requests("driver").isEmpty());
        Map<String, Object> call = server.get().requests("driver").get(0);
        assertEquals(List.of("POST paid_bundles/backcall", "Ivan", "+70000000010", "after six"),
                List.of(call.get("route"), call.get("name"), call.get("phone"), call.get("comment")));
        // The bundle id extra goes through String.valueOf, so whatever Serializable it is, its
        // string form must equal what the server stored; for example, 5 gives "5".
        assertEquals(String.valueOf(intent.getSerializableExtra(RequestCallActivity_.BUNDLE_ID_EXTRA)), call.get("bundle_id"));

        // The same intent builds a fresh request screen, this time with the phone cleared.
        Activity again = start(intent);
        ((EditText) again.findViewById(R.id.phoneInput)).setText("");
        again.findViewById(R.id.submitButton).performClick();
        settle(() -> latestDialog() != null && latestDialog().isShowing());
        // The dialog must mention the phone, and the server count staying at 1 shows the blank
        // phone produced no second recorded request.
        assertTrue(dialogMessage().contains("phone"));
        assertEquals(1, server.get().requests("driver").size());
    }

    @Test
    public void serviceCentresShowOnTheMapAndTheListSearchNarrowsThem() throws Exception {
        MainActivity_ main = openMain(201);
        // the device's part: storage mounted, and the user's map setting on the Yandex map
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The map type lives in the shared AppSession settings, so the old value is kept here and
        // put back right after the map screen is built.
        AppSettings settings = AppSession.getInstance().getSettings();
        MapType mapType = settings.getMapType();
        settings.setMapType(MapType.YANDEX);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_service_centers, 0);
        ServiceCentersActivity_ map = start(shadowOf(main).getNextStartedActivity());
        settings.setMapType(mapType);
        // The markers are reached through private fields: the fragment in mapFragment, its own
        // mapFragment field, that one's mapObjects collection, and finally its children list.
        Object mapFragment = ReflectionHelpers.getField(map.getSupportFragmentManager().findFragmentById(R.id.mapFragment), "mapFragment");
        MapObjectCollection markers = ReflectionHelpers.getField(mapFragment, "mapObjects");
        // Waits until that list holds the two service centres.
        settle(() -> ((List<?>) ReflectionHelpers.getField(markers, "children")).size() == 2);

        // The list action starts the list screen, which is built from the map's next started
        // activity.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_service_list));
        ServiceCentersListActivity_ list = start(shadowOf(map).getNextStartedActivity());
        RecyclerView centres = list.findViewById(R.id.recycler_view);
        assertEquals(2, centres.getAdapter().getItemCount());
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.searchItem).getActionView();
        // With submit set to false only the query text changes, yet the list already drops from 2
        // entries to 1.
        search.setQuery("tverskaya", false);
        assertEquals(1, centres.getAdapter().getItemCount());
    }
}
