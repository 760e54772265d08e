package ru.melritra.pandora.ws.model;

import lombok.Getter;
import unnamed.RouteSplitter;

@Getter
public class WsTrackPoint implements RouteSplitter.Point {
    private Long dev_id;
    private Long dtime;
    private Double x;
    private Double y;
}
