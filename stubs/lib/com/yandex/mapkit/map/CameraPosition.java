/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public class CameraPosition {

    private final Point target;
    private final float zoom;
    private final float azimuth;
    private final float tilt;

    public CameraPosition(Point target, float zoom, float azimuth, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.azimuth = azimuth;
        this.tilt = tilt;
    }

    public Point getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }
}
