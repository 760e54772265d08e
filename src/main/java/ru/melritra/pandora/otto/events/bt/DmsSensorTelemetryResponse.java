/*
 * Event wrapping one SensorInfo, set in the constructor and read by subscribers through getSensor.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.SensorInfo;

/**
 * Telemetry of one DMS sensor.
 */
public class DmsSensorTelemetryResponse {
    private SensorInfo sensor;

    public DmsSensorTelemetryResponse(SensorInfo sensor) {
        this.sensor = sensor;
    }

    public SensorInfo getSensor() {
        return sensor;
    }
}
