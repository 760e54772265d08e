package ru.melritra.pandora.model.domains.json;

/**
 * Answer of geozones: the zone's shape ("polygon", "circle" or "polyline"), its points as a JSON
 * text of [latitude, longitude] pairs in degrees, and the circle radius in metres.
 */
public class GeoZoneResult extends BaseResult {
    private String type;
    private String points;
    private Double radius;

    public String getType() {
        return type;
    }

    public String getPoints() {
        return points;
    }

    public Double getRadius() {
        return radius;
    }
}
