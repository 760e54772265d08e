package ru.melritra.pandora.otto.events.bt;

import unnamed.NavInfo;

/**
 * The navigation unit slot from a summary reply.
 */
public class SummaryNavTelemetryResponse {
    private NavInfo nav;

    public SummaryNavTelemetryResponse(NavInfo nav) {
        this.nav = nav;
    }

    public NavInfo getNav() {
        return nav;
    }
}
