package ru.melritra.pandora.ui.fragments;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.MapActivity_;
import ru.melritra.pandora.ui.history.CurrentTrackActivity_;
import ru.melritra.pandora.ui.settings.ApplicationSettingsActivity_;
import unnamed.AppSession;
import unnamed.MapFragment;
import unnamed.MapType;
import unnamed.OsmMapFragment;
import unnamed.SecondTabFragment;

/** Jobs E1 and E2: the live track of a moving device and the map provider chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private ServiceController<DeviceService> service;
    private ActivityController<MainActivity_> main;
    private ActivityController<CurrentTrackActivity_> track;

    @Before
    public void mountStorage() {
        // a phone with its storage mounted, where the map host places the provider's map
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeScreens() {
        // the live link and the screens leave the bus, so later tests don't get their events
        if (service != null) service.destroy();
        if (track != null) track.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
    }

    /** Signs in as driver and opens the main screen on the Sedan. */
    private void openMain() throws InterruptedException {
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
        this.main = TestSession.openOnDevice(MainActivity_.class, 201L);
    }

    /** The provider's map that the screen's map host shows. */
    private static Fragment map(FragmentManager screen, int hostId) {
        MapHostFragment host = (MapHostFragment) screen.findFragmentById(hostId);
        return host.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** The points of the first line drawn on an OpenStreetMap map. */
    private static List<GeoPoint> line(Fragment osm) {
        for (Overlay overlay : ((MapView) ((ViewGroup) osm.getView()).getChildAt(0)).getOverlays()) {
            if (overlay instanceof Polyline) return ((Polyline) overlay).getActualPoints();
        }
        return List.of();
    }

    @Test
    public void movingDeviceOpensItsLiveTrackAndNewPointsExtendIt() throws Exception {
        AppSession.getInstance().getSettings().setMapType(MapType.OSM);
        openMain();
        // the main screen starts the device service, which opens the live-update socket
        service = Robolectric.buildService(DeviceService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        settle(() -> "CONNECTED".equals(String.valueOf((Object) ReflectionHelpers.getField(service.get(), "connectionState"))));

        server.get().drive(201);
        Intent[] opened = new Intent[1];
        settle(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(CurrentTrackActivity_.class.getName())) opened[0] = next;
            return opened[0] != null;
        });
        track = Robolectric.buildActivity(CurrentTrackActivity_.class, opened[0]).setup();
        Fragment list = track.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment provider = map(list.getChildFragmentManager(), R.id.mapFragment);
        // the Sedan sets out from 55.7415, 37.6156 at 40 km/h, 0.001 degree a point
        settle(() -> line(provider).size() == 2);
        assertTrue(((TextView) ReflectionHelpers.getField(track.get(), "speedText")).getText().toString().startsWith("40 "));

        // the next point frame extends the line to where the device is now
        server.get().drive(201);
        settle(() -> line(provider).size() == 3);
        GeoPoint end = line(provider).get(2);
        assertEquals(55.7435, end.getLatitude(), 1e-6);
        assertEquals(37.6176, end.getLongitude(), 1e-6);
        // the state that follows carries the trip so far: two steps of about 128 m
        TextView length = ReflectionHelpers.getField(track.get(), "lengthText");
        settle(() -> ("255 " + track.get().getString(R.string.meters_short)).equals(length.getText().toString()));
    }

    @Test
    public void mapProviderChosenInSettingsIsTheMapShown() throws Exception {
        openMain();
        ApplicationSettingsActivity_ settings = Robolectric.buildActivity(ApplicationSettingsActivity_.class).setup().get();
        Fragment tab = settings.getSupportFragmentManager().getFragments().stream().filter(SecondTabFragment.class::isInstance).findFirst().get();
        TextView label = tab.getView().findViewById(R.id.mapLabel);
        // the dialog's rows "Mapbox" (OpenStreetMap data) and "Yandex"; its "Google" row is tried in AppSettingsJobsTest
        int[] rows = {2, 3};
        int[] labels = {R.string.osm_map_label, R.string.yandex_map_label};
        Class<?>[] maps = {OsmMapFragment.class, MapFragment.class};
        for (int i = 0; i < rows.length; i++) {
            ((View) label.getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(rows[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(settings.getString(labels[i]), label.getText().toString());

            MapActivity_ screen = Robolectric.buildActivity(MapActivity_.class, MapActivity_.newIntentBuilder(settings).intent()).setup().get();
            assertEquals(maps[i], map(screen.getSupportFragmentManager(), R.id.mapFragment).getClass());
        }
    }
}
