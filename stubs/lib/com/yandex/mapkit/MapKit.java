/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit;

import com.yandex.mapkit.location.LocationManager;

public class MapKit {

    public LocationManager createLocationManager() {
        return new LocationManager();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
