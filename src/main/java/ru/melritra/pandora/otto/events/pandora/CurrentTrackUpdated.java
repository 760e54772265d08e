package ru.melritra.pandora.otto.events.pandora;

import java.util.List;

import ru.melritra.pandora.ws.model.WsTrackPoint;

/**
 * The current track of a device changed: replaced as a whole (full) or extended by a point.
 */
public class CurrentTrackUpdated {
    private long id;
    private List<WsTrackPoint> points;
    private boolean full;

    public CurrentTrackUpdated(long id, List<WsTrackPoint> points, boolean full) {
        this.id = id;
        this.points = points;
        this.full = full;
    }

    public long getId() {
        return id;
    }

    public List<WsTrackPoint> getPoints() {
        return points;
    }

    public boolean isFull() {
        return full;
    }
}
