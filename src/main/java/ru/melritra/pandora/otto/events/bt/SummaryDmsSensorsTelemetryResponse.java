package ru.melritra.pandora.otto.events.bt;

import java.util.List;

import unnamed.SensorInfo;

/**
 * The DMS sensor slots from a summary reply.
 */
public class SummaryDmsSensorsTelemetryResponse {
    private List<SensorInfo> sensors;

    public SummaryDmsSensorsTelemetryResponse(List<SensorInfo> sensors) {
        this.sensors = sensors;
    }

    public List<SensorInfo> getSensors() {
        return sensors;
    }
}
