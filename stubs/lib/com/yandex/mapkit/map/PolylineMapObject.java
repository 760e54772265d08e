/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

public class PolylineMapObject extends MapObject {

    private final Polyline geometry;
    private int strokeColor;
    private float strokeWidth;

    PolylineMapObject(Polyline geometry) {
        this.geometry = geometry;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
