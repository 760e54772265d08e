/*
 * Declares map operations (markers, tracks, routes, points, camera moves, clearing) and a listener
 * for map readiness and marker selection. DeviceFragment3 passes such a listener to its map
 * fragment and calls moveCamera and addDeviceMarker on it.
 */
package ru.melritra.pandora.ui.fragments;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface MapControl {

    interface MapListener {
        void onMarkerSelected(int dev_id);

        void onMapReady();
    }

    void addDeviceMarker(int mid, Drawable obm, String iconText, LatLng point, boolean draggable, Float angle, boolean preserveSize);

    void showTrack(int trackId, int color, List<LatLng> points);

    void showRoute(int routeId, int color, int width, List<LatLng> points);

    void showPoint(int obid, int obm, int color, LatLng location, int radius);

    void setMapListener(MapListener listener);

    void setTracking(boolean bool);

    /**
     * Takes any number of points; DeviceFragment3 passes a single point with padding 0 and zoom
     * 14.
     */
    void moveCamera(boolean animate, int verticalPaddingDp, int zoom, LatLng... points);

    boolean isReady();

    void clear();
}
