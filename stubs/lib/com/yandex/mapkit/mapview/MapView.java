/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mapkit.map.Map;

/**
 * An empty view that owns one Map.
 */
public class MapView extends FrameLayout {

    private final Map map = new Map();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
