package ru.melritra.pandora.ws.model;

import java.util.List;

import lombok.Getter;

/**
 * The track a device is driving now; point messages append to points.
 */
@Getter
public class WsTrack {
    private List<WsTrackPoint> points;
    private boolean alarm;
    private Double length;
    private Double speed;
}
