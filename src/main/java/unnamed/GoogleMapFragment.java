/*
 * Shows device markers, circles, polygons and tracks on a Google map behind the MapControl
 * interface. Each drawing or camera call goes through whenReady, which runs it at once when the
 * map exists or queues it; onMapReady, held back until the view has a width, stores the map, hooks
 * marker taps and gesture detection and replays the queue in order. clear removes markers and
 * shapes through the saved removers and drops queued calls.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.melritra.pandora.ui.fragments.MapControl;

/**
 * MapControl built on Google Maps, like the Yandex MapFragment: device markers are keyed by device
 * id, at most one per id; isReady() follows the touched flag. The map comes from Google Play
 * services once it is laid out; calls made before that wait and run then (without Play services
 * it never comes, and the fragment shows Google's own notice).
 */
public class GoogleMapFragment extends SupportMapFragment implements MapControl, OnMapReadyCallback {
    /**
     * Null until onMapReady has run after layout; whenReady uses this to decide between running
     * and queueing.
     */
    private GoogleMap map;
    /**
     * Calls made before the map existed, in call order.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * At most one marker per device id; a new marker for the same id replaces the old one.
     */
    private final Map<Integer, Marker> markers = new HashMap<>();
    /**
     * Each entry removes one circle, polygon or polyline, so clear can undo shapes without keeping
     * their types.
     */
    private final List<Runnable> shapeRemovers = new ArrayList<>();
    private MapListener listener;
    /**
     * Set by setTracking or by a user drag of the map; isReady reports it.
     */
    private boolean touched = false;

    private void whenReady(Runnable action) {
        if (map != null) action.run();
        else pending.add(action);
    }

    @Override
    public void showPoint(int strokeColor, int strokeWidth, int fillColor, LatLng point, int radius) {
        // Google circle radius is in metres; stroke width is in pixels.
        whenReady(() -> shapeRemovers.add(map.addCircle(new CircleOptions().center(point).radius(radius)
                .strokeColor(strokeColor).strokeWidth(strokeWidth).fillColor(fillColor))::remove));
    }

    @Override
    public void showRoute(int strokeColor, int strokeWidth, int fillColor, List<LatLng> geofence) {
        // The points form a closed, filled polygon; the last point need not repeat the first.
        whenReady(() -> shapeRemovers.add(map.addPolygon(new PolygonOptions().addAll(geofence)
                .strokeColor(strokeColor).strokeWidth(strokeWidth).fillColor(fillColor))::remove));
    }

    @Override
    public void showTrack(int color, int strokeWidth, List<LatLng> geofence) {
        whenReady(() -> shapeRemovers.add(map.addPolyline(new PolylineOptions().addAll(geofence)
                .color(color).width(strokeWidth))::remove));
    }

    @Override
    public void addDeviceMarker(int device, Drawable icon, String deviceName, LatLng p, boolean filled, Float size, boolean promotionShown) {
        // Same icon as the Yandex map: the themed default when none is given.
        if (icon == null) icon = ContextCompat.getDrawable(getContext(), ThemeUtils.resolveResourceId(2130968966, getContext()));
        // The icon is resolved and resized now, on the calling thread, and only the finished
        // drawable goes into the queued action.
        if (size != null) icon = ThemeUtils.resizeDrawable(getActivity(), icon, size);
        Drawable markerIcon = icon;
        whenReady(() -> {
            // Removing the old marker from the map as well as the map of ids keeps one marker per
            // device.
            Marker old = markers.remove(device);
            if (old != null) old.remove();
            // The icon must be a BitmapDrawable here, or the cast throws when the action runs.
            // Anchor 0.5, 0.5 centres it on the position.
            Marker marker = map.addMarker(new MarkerOptions().position(p).anchor(0.5f, 0.5f).zIndex(1f)
                    .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) markerIcon).getBitmap())));
            // The tag carries the device id back to the marker click listener.
            marker.setTag(device);
            markers.put(device, marker);
        });
    }

    @Override
    public void setMapListener(MapListener l) {
        this.listener = l;
    }

    @Override
    public void setTracking(boolean trackingMode) {
        // Setting false makes isReady report false until the next user gesture.
        this.touched = trackingMode;
    }

    @Override
    public void moveCamera(boolean animate, int padding, int zoom, LatLng... points) {
        whenReady(() -> {
            CameraUpdate update;
            // Two or more points fit their bounds with padding given in dp, e.g. 40 at density 3
            // gives 120 px, and zoom is ignored; one point centres on it at zoom and padding is
            // ignored. At least one point is required.
            if (points.length > 1) {
                LatLngBounds.Builder bounds = LatLngBounds.builder();
                for (LatLng point : points) bounds.include(point);
                update = CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) (padding * getResources().getDisplayMetrics().density));
            } else {
                update = CameraUpdateFactory.newLatLngZoom(points[0], zoom);
            }
            if (animate) map.animateCamera(update);
            else map.moveCamera(update);
        });
    }

    @Override
    public boolean isReady() {
        return touched;
    }

    @Override
    public void clear() {
        // Queued calls are dropped too, so shapes asked for before the map was ready never appear.
        pending.clear();
        for (Marker marker : markers.values()) marker.remove();
        markers.clear();
        for (Runnable remover : shapeRemovers) remover.run();
        shapeRemovers.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Play services call onMapReady on the main thread, the same thread the queued actions
        // were added from.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null view skips the wait and readies the map at once.
        View view = getView();
        // Fitting bounds needs the map's size, so the waiting calls run after the first layout.
        if (view != null && view.getWidth() == 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself so it fires once; the second onMapReady checks
                    // the width again.
                    v.removeOnLayoutChangeListener(this);
                    onMapReady(googleMap);
                }
            });
            return;
        }
        map = googleMap;
        // Returning true consumes the tap, so the map's default marker behaviour does not run.
        map.setOnMarkerClickListener(marker -> {
            if (listener != null) listener.onMarkerSelected((Integer) marker.getTag());
            return true;
        });
        map.setOnCameraMoveStartedListener(reason -> {
            // Only user gestures count; camera moves made by moveCamera leave the flag unchanged.
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) touched = true;
        });
        // Queued actions run in the order they were requested, now with map set.
        for (Runnable action : pending) action.run();
        pending.clear();
    }
}
