package ru.melritra.pandora.ws.model;

import java.util.List;

/**
 * The track a device is driving now; point messages append to points.
 */
public class WsTrack {
    private List<WsTrackPoint> points;
    private boolean alarm;
    private Double length;
    private Double speed;

    public List<WsTrackPoint> getPoints() {
        return points;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public Double getLength() {
        return length;
    }

    public Double getSpeed() {
        return speed;
    }
}
