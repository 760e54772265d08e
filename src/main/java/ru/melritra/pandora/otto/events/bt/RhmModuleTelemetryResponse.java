/*
 * Event wrapping one ModuleInfo, set in the constructor and read by subscribers through getModule.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.ModuleInfo;

/**
 * Telemetry of the RHM module.
 */
public class RhmModuleTelemetryResponse {
    private ModuleInfo module;

    public RhmModuleTelemetryResponse(ModuleInfo module) {
        this.module = module;
    }

    public ModuleInfo getModule() {
        return module;
    }
}
