/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit;

import android.content.Context;

public class MapKitFactory {

    private static final MapKit INSTANCE = new MapKit();
    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(Context context) {
    }

    public static MapKit getInstance() {
        return INSTANCE;
    }
}
