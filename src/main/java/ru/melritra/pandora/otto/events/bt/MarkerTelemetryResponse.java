/*
 * Event wrapping one MarkerInfo, set in the constructor and read through getMarker.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.MarkerInfo;

/**
 * Telemetry of one marker.
 */
public class MarkerTelemetryResponse {
    private MarkerInfo marker;

    public MarkerTelemetryResponse(MarkerInfo marker) {
        this.marker = marker;
    }

    public MarkerInfo getMarker() {
        return marker;
    }
}
