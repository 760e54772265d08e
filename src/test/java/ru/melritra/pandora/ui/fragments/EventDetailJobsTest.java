/*
 * Tests that tap rows in the main screen's event feed and check the detail screens those rows
 * open, for a tracker event, a Bluetooth status event and a geozone rule event. tapInFeed signs
 * in, opens MainActivity_ on a device, switches to the events tab, finds the first adapter row
 * that the given predicate accepts, clicks it and returns the intent the feed started. Each test
 * then builds the detail activity from that intent and reads its private text views by field name
 * through text. Storage is marked mounted before each test, and the main screen is destroyed after
 * it.
 */
package ru.melritra.pandora.ui.fragments;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.history.DeviceServiceEventDetailActivity_;
import ru.melritra.pandora.ui.history.NavEventDetailActivity_;
import ru.melritra.pandora.ui.history.StatusBTEventDetailActivity_;
import unnamed.AppSession;
import unnamed.EventItem;
import unnamed.HistoryItem;
import unnamed.MapType;
import unnamed.OsmMapFragment;
import unnamed.TimelineAdapter;
import unnamed.TrackItem;

/** Jobs D4-D6: the tracker, Bluetooth status and rule event details that the event feed opens. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailJobsTest {
    /**
     * The devices, events, geozone and readings these tests expect are the ones this rule's server
     * is expected to hold.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Set by tapInFeed and destroyed in closeScreens; it stays null if a test fails before opening
     * the screen.
     */
    private ActivityController<MainActivity_> main;

    @Before
    public void mountStorage() {
        // a phone with its storage mounted, where the map host places the provider's map
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeScreens() {
        // the main screen leaves the bus, so later tests don't get its events
        if (main != null) main.pause().stop().destroy();
    }

    /** Signs in, opens the main screen's events tab on the device and taps the first row that matches. */
    private Intent tapInFeed(String login, String password, long deviceId, Predicate<HistoryItem> row) throws InterruptedException {
        TestSession.login(login, password);
        TestSession.loadDevices();
        main = TestSession.openOnDevice(MainActivity_.class, deviceId);
        MainActivity_ activity = main.get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_events, 0);
        EventFeedFragment feed = (EventFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The feed's adapter is private, so it is read by reflection; it is read once here, before
        // the settle.
        TimelineAdapter adapter = ReflectionHelpers.getField(feed, "adapter");
        int[] position = {-1};
        // The scan repeats until a row matches; position starts at -1, and the loop condition
        // stops at the first match, so an earlier matching row is never replaced by a later one.
        settle(() -> {
            for (int i = 0; adapter != null && i < adapter.getCount() && position[0] < 0; i++) {
                if (row.test(adapter.getItem(i))) position[0] = i;
            }
            return position[0] >= 0;
        });
        // The click goes to the inner list returned by getWrappedList, which is the one holding
        // the rows.
        shadowOf(feed.listView.getWrappedList()).performItemClick(position[0]);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Object screen, String view) {
        // Reads a private TextView field by its name; a wrong name or a non-TextView field throws
        // instead of returning text.
        return ((TextView) ReflectionHelpers.getField(screen, view)).getText().toString();
    }

    /**
     * The first event row for device 102 should open the tracker detail with its date, address,
     * voltage, cabin temperature and fix status.
     */
    @Test
    public void trackerEventShowsPositionVoltageAndCabinTemperature() throws Exception {
        Intent intent = tapInFeed("demo", "password", 102, item -> item instanceof EventItem);
        assertEquals(NavEventDetailActivity_.class.getName(), intent.getComponent().getClassName());
        NavEventDetailActivity_ detail = Robolectric.buildActivity(NavEventDetailActivity_.class, intent).setup().get();
        // The address arrives after the screen opens, so the other fields are read only once it is
        // shown.
        settle(() -> !text(detail, "addressView").isEmpty());
        assertFalse(text(detail, "dateView").isEmpty());
        // the stand-in tracker: 12.6 V, 4 degrees in the cabin, a GPS fix
        assertEquals("12.6V", text(detail, "voltageView"));
        assertEquals("4°C", text(detail, "tempView"));
        assertEquals(detail.getString(R.string.gps_fix), text(detail, "statusView"));
    }

    /**
     * The Van's event row whose eventid1 is 220 should open the Bluetooth status detail, titled
     * with the device's name.
     */
    @Test
    public void bluetoothStatusEventShowsTagAndKeyFob() throws Exception {
        Intent intent = tapInFeed("driver", "driver-pass", 202,
                item -> item instanceof EventItem && item.getData().getEventid1() == 220);
        assertEquals(StatusBTEventDetailActivity_.class.getName(), intent.getComponent().getClassName());
        StatusBTEventDetailActivity_ detail = Robolectric.buildActivity(StatusBTEventDetailActivity_.class, intent).setup().get();
        settle(() -> !text(detail, "addressView").isEmpty());
        assertEquals("Van", detail.getTitle().toString());
        assertFalse(text(detail, "titleView").isEmpty());
        // Each line is expected to show a number and a voltage, such as "#2 (2.9V)".
        assertEquals("#2 (2.9V)", text(detail, "metkaView"));
        assertEquals("#1 (3.1V)", text(detail, "brelokView"));
    }

    /**
     * A geozone rule row should open the rule detail, which should draw the zone on the map as a
     * polygon of about 300 m radius.
     */
    @Test
    public void geozoneRuleEventDrawsItsZone() throws Exception {
        // The map type is set before the screen opens, so the map host is expected to hold an
        // OsmMapFragment.
        AppSession.getInstance().getSettings().setMapType(MapType.OSM);
        Intent intent = tapInFeed("driver", "driver-pass", 201, item -> item instanceof TrackItem);
        assertEquals(DeviceServiceEventDetailActivity_.class.getName(), intent.getComponent().getClassName());
        DeviceServiceEventDetailActivity_ detail = Robolectric.buildActivity(DeviceServiceEventDetailActivity_.class, intent).setup().get();
        // the rule's title, its direction and its map icon
        assertFalse(detail.getSupportActionBar().getTitle().toString().isEmpty());
        assertFalse(detail.getSupportActionBar().getSubtitle().toString().isEmpty());
        assertTrue(ReflectionHelpers.<Integer>getField(detail, "mapIconRes") > 0);
        MapHostFragment host = (MapHostFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        OsmMapFragment osm = (OsmMapFragment) host.getChildFragmentManager().findFragmentById(R.id.container);
        // The osmdroid MapView is taken as the first child of that fragment's root view.
        MapView map = (MapView) ((ViewGroup) osm.getView()).getChildAt(0);
        Polygon[] zone = new Polygon[1];
        // Polygons may be added after the map shows, so the overlays are scanned until one
        // appears; if several are present, the last one is kept.
        settle(() -> {
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Polygon) zone[0] = (Polygon) overlay;
            }
            return zone[0] != null;
        });
        // the stand-in's "Home" zone: a circle of 300 m around its centre
        GeoPoint edge = zone[0].getActualPoints().get(0);
        // The first point of the polygon must lie 300 m from the centre 55.7539, 37.6208, give or
        // take 5 m.
        assertEquals(300, edge.distanceToAsDouble(new GeoPoint(55.7539, 37.6208)), 5);
    }
}
