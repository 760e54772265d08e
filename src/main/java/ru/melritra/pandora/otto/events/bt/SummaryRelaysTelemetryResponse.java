/*
 * Event carrying a list of RelayInfo, kept as the very list object the constructor received.
 */
package ru.melritra.pandora.otto.events.bt;

import java.util.List;

import unnamed.RelayInfo;

/**
 * The enabled relays from a summary reply.
 */
public class SummaryRelaysTelemetryResponse {
    private List<RelayInfo> relays;

    public SummaryRelaysTelemetryResponse(List<RelayInfo> relays) {
        this.relays = relays;
    }

    public List<RelayInfo> getRelays() {
        return relays;
    }
}
