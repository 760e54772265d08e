/*
 * Event carrying a list of MarkerInfo, kept as the very list object the constructor received, not
 * a copy.
 */
package ru.melritra.pandora.otto.events.bt;

import java.util.List;

import unnamed.MarkerInfo;

/**
 * The enabled markers from a summary reply.
 */
public class SummaryMarkersTelemetryResponse {
    private List<MarkerInfo> markers;

    public SummaryMarkersTelemetryResponse(List<MarkerInfo> markers) {
        this.markers = markers;
    }

    public List<MarkerInfo> getMarkers() {
        return markers;
    }
}
