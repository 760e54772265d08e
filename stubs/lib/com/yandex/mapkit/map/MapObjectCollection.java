/*
 * Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves (native code). It keeps
 * the map objects and the camera in memory so the app's map code runs; it draws nothing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its child objects in the order they were added.
 */
public class MapObjectCollection extends MapObject {

    private final List<MapObject> children = new ArrayList<>();

    private <T extends MapObject> T add(T child) {
        children.add(child);
        return child;
    }

    public MapObjectCollection addCollection() {
        return add(new MapObjectCollection());
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        return add(new PlacemarkMapObject(point));
    }

    public PolylineMapObject addPolyline(Polyline polyline) {
        return add(new PolylineMapObject(polyline));
    }

    public PolygonMapObject addPolygon(Polygon polygon) {
        return add(new PolygonMapObject(polygon));
    }

    public CircleMapObject addCircle(Circle circle, int strokeColor, float strokeWidth, int fillColor) {
        return add(new CircleMapObject(circle, strokeColor, strokeWidth, fillColor));
    }

    public void remove(MapObject mapObject) {
        children.remove(mapObject);
    }
}
