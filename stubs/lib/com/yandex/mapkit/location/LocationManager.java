/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.location;

/**
 * Has no location source: a single-update request is answered with NOT_AVAILABLE.
 */
public class LocationManager {

    public void requestSingleUpdate(LocationListener listener) {
        listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
    }
}
