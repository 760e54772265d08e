/*
 * One live track point with device id, time and position; getX and getY satisfy
 * RouteSplitter.Point, so these points can be split too.
 */
package ru.melritra.pandora.ws.model;

import unnamed.RouteSplitter;

public class WsTrackPoint implements RouteSplitter.Point {
    private Long dev_id;
    private Long dtime;
    private Double x;
    private Double y;

    public Long getDev_id() {
        return dev_id;
    }

    public Long getDtime() {
        return dtime;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
