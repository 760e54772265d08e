/*
 * Event wrapping one RelayInfo, set in the constructor and read through getRelay.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.RelayInfo;

/**
 * Telemetry of one relay.
 */
public class RelayTelemetryResponse {
    private RelayInfo relay;

    public RelayTelemetryResponse(RelayInfo relay) {
        this.relay = relay;
    }

    public RelayInfo getRelay() {
        return relay;
    }
}
