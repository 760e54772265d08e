package ru.melritra.pandora.otto.events.bt;

import unnamed.ModuleInfo;

/**
 * The RHM module slot from a summary reply.
 */
public class SummaryRhmModuleTelemetryResponse {
    private ModuleInfo module;

    public SummaryRhmModuleTelemetryResponse(ModuleInfo module) {
        this.module = module;
    }

    public ModuleInfo getModule() {
        return module;
    }
}
