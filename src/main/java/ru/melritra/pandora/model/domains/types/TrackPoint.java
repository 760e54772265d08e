package ru.melritra.pandora.model.domains.types;

import unnamed.RouteSplitter;

/**
 * A point of a finished track: position in degrees (x latitude, y longitude) and its time in
 * seconds.
 */
public class TrackPoint implements RouteSplitter.Point {
    private Double x;
    private Double y;
    private Long ts;

    @Override
    public Double getX() {
        return x;
    }

    @Override
    public Double getY() {
        return y;
    }

    public Long getTs() {
        return ts;
    }
}
