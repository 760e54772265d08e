/*
 * Hosts a Yandex MapKit map in a fragment and carries out the app's map control calls, turning
 * Google LatLng values into MapKit points. Device placemarks, keyed by device id, live in one
 * child object collection along with a circle, a polygon and a polyline. That collection is
 * created in onCreateView, so drawing calls must come after the view exists. onCreate initializes
 * MapKit and reads the night mode flag, and onCreateView builds the map, wraps it to catch touches
 * and requests one location fix for a blue marker. Touches and setTracking feed the flag that
 * isReady returns.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.LinearRing;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.layers.ObjectEvent;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.location.LocationListener;
import com.yandex.mapkit.location.LocationStatus;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.map.RotationType;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.user_location.UserLocationObjectListener;
import com.yandex.mapkit.user_location.UserLocationView;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.views.TouchableWrapper;

public class MapFragment extends Fragment implements MapControl, UserLocationObjectListener {
    /**
     * Bundle key under which newInstance stores the flag that onCreate reads back.
     */
    public static final String ARGUMENT_NIGHT_MODE = "YandexMapFragment.ARGUMENT_NIGHT_MODE";
    private MapObjectCollection mapObjects;
    /**
     * addDeviceMarker first removes any placemark stored under the same id, so each id maps to at
     * most one placemark.
     */
    private Map<Integer, PlacemarkMapObject> markers = new HashMap<>();
    private boolean nightMode;
    // set once the user touches the map or tracking is switched on externally
    private boolean touched = false;
    private MapListener listener;
    private MapView mapView;
    /**
     * Marker for the position from the single location request; it is replaced if another fix
     * arrives.
     */
    PlacemarkMapObject locationMarker;
    /**
     * Holds the circle from the latest showPoint call, which clear removes.
     */
    private CircleMapObject circle;
    private PolylineMapObject polyline;

    private PolygonMapObject polygon;

    public static MapFragment newInstance(boolean nightMode) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean(MapFragment.ARGUMENT_NIGHT_MODE, nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showPoint(int strokeColor, int strokeWidth, int fillColor, LatLng point, int radius) {
        circle = mapObjects.addCircle(new Circle(new Point(point.latitude, point.longitude), radius), strokeColor, strokeWidth, fillColor);
    }

    @Override
    public void showRoute(int strokeColor, int strokeWidth, int fillColor, List<LatLng> geofence) {
        List<Point> listRoute = new ArrayList<>();
        for (LatLng point : geofence) {
            Point pointMap = new Point(point.latitude, point.longitude);
            listRoute.add(pointMap);
        }
        // The converted points form only the outer ring, and the empty list gives the polygon no
        // holes.
        Polygon polygon1 = new Polygon(new LinearRing(listRoute), new ArrayList<LinearRing>());
        polygon = mapObjects.addPolygon(polygon1);

        polygon.setStrokeColor(strokeColor);
        polygon.setStrokeWidth(strokeWidth);
        polygon.setFillColor(fillColor);
    }

    @Override
    public void showTrack(int color, int strokeWidth, List<LatLng> geofence) {
        List<Point> listTrack = new ArrayList<>();
        for (LatLng point : geofence) {
            Point pointMap = new Point(point.latitude, point.longitude);
            listTrack.add(pointMap);
        }
        // Points are joined in list order as an open line, whereas showRoute closes them into a
        // filled polygon.
        polyline = mapObjects.addPolyline(new Polyline(listTrack));
        polyline.setStrokeColor(color);
        polyline.setStrokeWidth(strokeWidth);
    }

    @Override
    public void addDeviceMarker(int device, Drawable icon, String deviceName, LatLng p, boolean filled, Float size, boolean promotionShown) {
        removePlacemark(device);
        // With no icon given, a default drawable is resolved through the current theme.
        if (icon == null) icon = ContextCompat.getDrawable(getContext(), ThemeUtils.resolveResourceId(2130968966, getContext()));
        if (size != null) icon = ThemeUtils.resizeDrawable(getActivity(), icon, size);
        PlacemarkMapObject marker = mapObjects.addPlacemark(new Point(p.latitude, p.longitude));
        // The icon, resized or not, must be a BitmapDrawable because its bitmap is handed to
        // MapKit.
        marker.setIcon(ImageProvider.fromBitmap(((BitmapDrawable) icon).getBitmap()));
        // The device id stored as user data lets the tap listener match placemarks back to
        // devices.
        marker.setUserData(device);
        marker.setIconStyle(new IconStyle().setRotationType(RotationType.ROTATE).setZIndex(1f));
        marker.addTapListener((MapObject mapObject, Point point) -> {
                // Notifies the listener once for each stored marker whose user data equals this
                // id; with one placemark per id, that is at most one call.
                for (PlacemarkMapObject m : this.markers.values()) if (m.getUserData().equals(device)) if (listener != null) listener.onMarkerSelected(device);
                // Returning true reports the tap as handled.
                return true;
        });
        markers.put(device, marker);
    }

    @Override
    public void setMapListener(MapListener l) {
        this.listener = l;
    }

    @Override
    public void setTracking(boolean trackingMode) {
        // Passing false also clears a flag set by an earlier touch, so isReady returns false until
        // the next touch.
        this.touched = trackingMode;
    }

    @Override
    public void moveCamera(boolean animate, int padding, int zoom, LatLng... points) {
        // With two or more points the camera fits their bounding box instead of using a fixed
        // zoom.
        if (points.length > 1) {
            // Seeding the maxima with the most negative double and the minima with the largest
            // means the first point sets all four bounds. For example, (55.7, 37.6) and (55.8,
            // 37.5) give corners (55.7, 37.5) and (55.8, 37.6).
            double latMax = -Double.MAX_VALUE;
            double latMin = Double.MAX_VALUE;
            double lonMax = -Double.MAX_VALUE;
            double lonMin = Double.MAX_VALUE;
            for (int i = 0; i < points.length; i++) {
                latMax = Math.max(points[i].latitude, latMax);
                latMin = Math.min(points[i].latitude, latMin);
                lonMax = Math.max(points[i].longitude, lonMax);
                lonMin = Math.min(points[i].longitude, lonMin);
            }

            // The southwest corner comes from the minima and the northeast corner from the maxima.
            BoundingBox boundingBox = new BoundingBox(new Point(latMin, lonMin), new Point(latMax, lonMax));

            // An animated move is a smooth one-second transition, while a null animation jumps at
            // once.
            mapView.getMap().move(mapView.getMap().cameraPosition(boundingBox),
                    animate ? new Animation(Animation.Type.SMOOTH, 1) : null,
                    null);
        } else {
            // With a single point the camera is centred on it at the given zoom, with zero azimuth
            // and tilt.
            CameraPosition cameraPosition = new CameraPosition(new Point(points[0].latitude, points[0].longitude), zoom, 0f, 0f);

            mapView.getMap().move(cameraPosition,
                    animate ? new Animation(Animation.Type.SMOOTH, 1)  : null,
                    null);
        }
    }


    @Override
    public boolean isReady() {
        // Readiness comes only from the touch and tracking flag, not from the map's loading state.
        return touched;
    }

    /**
     * Ids without a placemark are ignored, so callers need not check first.
     */
    public void removePlacemark(int deviceId) {
        PlacemarkMapObject mark = markers.get(deviceId);
        if (mark != null) {
            mapObjects.remove(mark);
            markers.remove(deviceId);
        }
    }

    @Override
    public void clear() {
        // Removes every device placemark and any circle, polyline or polygon, then resets their
        // references; the location marker stays on the map.
        for (PlacemarkMapObject marker : markers.values()) mapObjects.remove(marker);
        markers.clear();
        if (circle != null) mapObjects.remove(circle);
        circle = null;
        if (polyline != null) mapObjects.remove(polyline);
        polyline = null;
        if (polygon != null) mapObjects.remove(polygon);
        polygon = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is set before initialize, the order MapKit expects.
        MapKitFactory.setApiKey("YOUR_YANDEX_MAPKIT_API_KEY");
        MapKitFactory.initialize(getActivity());
        Bundle args = getArguments();
        // Night mode stays false when arguments or the key are absent, as in a fragment not
        // created through newInstance.
        if (args != null) if (args.containsKey(ARGUMENT_NIGHT_MODE)) nightMode = args.getBoolean(ARGUMENT_NIGHT_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the returned root is the wrapper that holds this
        // view.
        View v = inflater.inflate(R.layout.fragment_map_yandex, container, false);
        mapView = (MapView) v.findViewById(R.id.mapview);
        TouchableWrapper touchableWrapper = new TouchableWrapper(getActivity());
        touchableWrapper.addView(v);
        touchableWrapper.setEnabled(false);
        touchableWrapper.setActionListener(new TouchableWrapper.TouchActionListener() {
            @Override
            public void onTouchMove() {
            }

            @Override
            public void onTouchDown() {
                // Any touch down on the wrapper sets the flag that isReady reports.
                touched = true;
            }
        });

        // A child collection keeps this fragment's markers and shapes apart from other map
        // objects, so clear only touches its own.
        mapObjects = mapView.getMap().getMapObjects().addCollection();

        com.yandex.mapkit.location.LocationManager locationManager = MapKitFactory.getInstance().createLocationManager();

        // Only one fix is requested, so the blue marker does not follow later movement.
        locationManager.requestSingleUpdate(new LocationListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // Stops if the fragment was detached before the fix arrived, since its context and
                // collection may no longer be usable.
                if (isDetached()) return;
                try {
                    // The previous location marker is removed first, so at most one is shown.
                    if (locationMarker != null) mapObjects.remove(locationMarker);
                    locationMarker = mapObjects.addPlacemark(location.getPosition());
                    locationMarker.setIcon(ImageProvider.fromResource(getContext(), R.drawable.ic_map_marker_blue_v3));
                    locationMarker.setIconStyle(new IconStyle().setRotationType(RotationType.ROTATE).setZIndex(1f));
                } catch (Exception ignored) {}
            }
            @Override
            public void onLocationStatusUpdated(LocationStatus locationStatus) {
            }
        });

        // The night mode read in onCreate is applied once the map view exists.
        mapView.getMap().setNightModeEnabled(nightMode);

        // The touch wrapper, not the inflated layout, becomes the fragment's root view.
        return touchableWrapper;
    }

    /**
     * The user location layer callbacks do nothing; the blue marker comes from the single location
     * request instead.
     */
    @Override
    public void onObjectAdded(UserLocationView view) {}

    @Override
    public void onObjectRemoved(UserLocationView view) {}

    @Override
    public void onObjectUpdated(UserLocationView view, ObjectEvent event) {}

    @Override
    public void onStart() {
        super.onStart();
        // Both the map view and the MapKit factory are started and stopped together with the
        // fragment.
        mapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        MapKitFactory.getInstance().onStop();
    }
}
