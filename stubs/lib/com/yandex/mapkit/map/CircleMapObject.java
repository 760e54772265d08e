/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Circle;

public class CircleMapObject extends MapObject {

    private final Circle geometry;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;

    CircleMapObject(Circle geometry, int strokeColor, float strokeWidth, int fillColor) {
        this.geometry = geometry;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
    }
}
