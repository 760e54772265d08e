/*
 * Implements MapControl on an osmdroid MapView that onCreateView builds, so every drawing and
 * camera call needs that view to exist first. Shapes from showPoint, showRoute and showTrack pass
 * through addShape into a list and go to the bottom of the overlay stack. Device markers go into
 * the id map and on top of the stack, and clear empties both collections along with their
 * overlays. Marker taps reach the MapListener with the device id, and the touched flag is shared
 * by setTracking, the touch wrapper and isReady.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.views.TouchableWrapper;

/**
 * MapControl built on osmdroid (OpenStreetMap tiles), like the Yandex MapFragment: device markers
 * are keyed by device id, at most one per id; isReady() follows the touched flag.
 */
public class OsmMapFragment extends Fragment implements MapControl {
    private MapView mapView;
    private final Map<Integer, Marker> markers = new HashMap<>();
    /**
     * Kept so that clear can take out of the overlay list exactly the shapes this fragment added.
     */
    private final List<Overlay> shapes = new ArrayList<>();
    private MapListener listener;
    /**
     * Written by setTracking and by a touch-down on the map; only isReady reads it.
     */
    private boolean touched = false;

    private static GeoPoint toGeoPoint(LatLng point) {
        return new GeoPoint(point.latitude, point.longitude);
    }

    private static List<GeoPoint> toGeoPoints(List<LatLng> points) {
        List<GeoPoint> result = new ArrayList<>();
        for (LatLng point : points) result.add(toGeoPoint(point));
        return result;
    }

    private void addShape(Overlay shape) {
        shapes.add(shape);
        // Inserting at index 0 puts each new shape beneath everything already drawn, so markers,
        // which are appended at the end, stay on top.
        mapView.getOverlays().add(0, shape);
        mapView.invalidate();
    }

    @Override
    public void showPoint(int strokeColor, int strokeWidth, int fillColor, LatLng point, int radius) {
        Polygon circle = new Polygon(mapView);
        // pointsAsCircle takes the radius in meters and returns the ring of points outlining the
        // circle.
        circle.setPoints(Polygon.pointsAsCircle(toGeoPoint(point), radius));
        circle.setStrokeColor(strokeColor);
        circle.setStrokeWidth(strokeWidth);
        circle.setFillColor(fillColor);
        addShape(circle);
    }

    @Override
    public void showRoute(int strokeColor, int strokeWidth, int fillColor, List<LatLng> geofence) {
        Polygon polygon = new Polygon(mapView);
        polygon.setPoints(toGeoPoints(geofence));
        polygon.setStrokeColor(strokeColor);
        polygon.setStrokeWidth(strokeWidth);
        polygon.setFillColor(fillColor);
        addShape(polygon);
    }

    @Override
    public void showTrack(int color, int strokeWidth, List<LatLng> geofence) {
        Polyline polyline = new Polyline(mapView);
        polyline.setPoints(toGeoPoints(geofence));
        // A Polyline has no fill, so its colour and width live on the outline paint.
        polyline.getOutlinePaint().setColor(color);
        polyline.getOutlinePaint().setStrokeWidth(strokeWidth);
        addShape(polyline);
    }

    @Override
    public void addDeviceMarker(int device, Drawable icon, String deviceName, LatLng p, boolean filled, Float size, boolean promotionShown) {
        // Dropping any old marker first is what makes a repeated id replace its marker instead of
        // adding a second overlay.
        removeMarker(device);
        // Same icon as the Yandex map: the themed default when none is given.
        if (icon == null) icon = ContextCompat.getDrawable(getContext(), ThemeUtils.resolveResourceId(2130968966, getContext()));
        if (size != null) icon = ThemeUtils.resizeDrawable(getActivity(), icon, size);
        Marker marker = new Marker(mapView);
        marker.setPosition(toGeoPoint(p));
        marker.setIcon(icon);
        // Centring the anchor puts the icon's middle, not its bottom edge, on the position.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        marker.setOnMarkerClickListener((m, view) -> {
            if (listener != null) listener.onMarkerSelected(device);
            // Returning true consumes the tap, so osmdroid skips its default click handling.
            return true;
        });
        markers.put(device, marker);
        mapView.getOverlays().add(marker);
        mapView.invalidate();
    }

    @Override
    public void setMapListener(MapListener l) {
        this.listener = l;
    }

    @Override
    public void setTracking(boolean trackingMode) {
        // Passing false clears a flag that a touch may have set, so isReady stays false until the
        // next touch-down.
        this.touched = trackingMode;
    }

    @Override
    public void moveCamera(boolean animate, int padding, int zoom, LatLng... points) {
        // With two or more points the camera fits all of them and zoom goes unused; with one point
        // the camera centres on it at the given zoom.
        if (points.length > 1) {
            BoundingBox box = BoundingBox.fromGeoPoints(toGeoPoints(Arrays.asList(points)));
            // padding is in dp and density turns it into pixels, e.g. 16 dp at density 2.0 gives
            // 32 px.
            int border = (int) (padding * getResources().getDisplayMetrics().density);
            // Before the first layout the view has no size to fit the box into.
            if (mapView.getWidth() > 0) mapView.zoomToBoundingBox(box, animate, fit(border));
            else mapView.addOnFirstLayoutListener((v, left, top, right, bottom) -> mapView.zoomToBoundingBox(box, false, fit(border)));
        } else if (animate) {
            mapView.getController().animateTo(toGeoPoint(points[0]), (double) zoom, null);
        } else {
            mapView.getController().setZoom((double) zoom);
            mapView.getController().setCenter(toGeoPoint(points[0]));
        }
    }

    /** osmdroid never returns from a fit that leaves no room inside the border, so a border is at most a quarter of the map's smaller side. */
    private int fit(int border) {
        // E.g. a 1080 x 1920 px view caps the border at 1080 / 4 = 270 px, so a 32 px border stays
        // 32 and a 400 px border becomes 270.
        return Math.min(border, Math.min(mapView.getWidth(), mapView.getHeight()) / 4);
    }

    @Override
    public boolean isReady() {
        return touched;
    }

    private void removeMarker(int deviceId) {
        // remove yields null for an id that has no marker, and the overlay list is then left
        // alone.
        Marker marker = markers.remove(deviceId);
        if (marker != null) mapView.getOverlays().remove(marker);
    }

    @Override
    public void clear() {
        for (Marker marker : markers.values()) mapView.getOverlays().remove(marker);
        markers.clear();
        mapView.getOverlays().removeAll(shapes);
        shapes.clear();
        mapView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // osmdroid reads its settings (tile cache, user agent) before the first MapView is made.
        Configuration.getInstance().load(context, context.getSharedPreferences("osmdroid", Context.MODE_PRIVATE));
        // The package name becomes the user agent that osmdroid sends with its tile downloads.
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        mapView = new MapView(context);
        mapView.setMultiTouchControls(true);
        // The wrapper holds the map and reports touches, and it, not the MapView, is returned as
        // the fragment's view.
        TouchableWrapper touchableWrapper = new TouchableWrapper(context);
        touchableWrapper.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchableWrapper.setActionListener(new TouchableWrapper.TouchActionListener() {
            @Override
            public void onTouchMove() {
            }

            @Override
            public void onTouchDown() {
                touched = true;
            }
        });
        return touchableWrapper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // osmdroid's MapView expects to be resumed and paused along with its host.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
