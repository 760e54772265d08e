/*
 * Event wrapping one NavInfo, set in the constructor and read through getNav.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.NavInfo;

/**
 * Telemetry of the navigation unit.
 */
public class NavTelemetryResponse {
    private NavInfo nav;

    public NavTelemetryResponse(NavInfo nav) {
        this.nav = nav;
    }

    public NavInfo getNav() {
        return nav;
    }
}
