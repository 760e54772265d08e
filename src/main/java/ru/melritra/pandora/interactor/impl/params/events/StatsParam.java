package ru.melritra.pandora.interactor.impl.params.events;

/**
 * Statistics request: the device and the period name (day, week, month or year).
 */
public class StatsParam {
    private Long deviceId;
    private String period;

    public StatsParam(Long deviceId, String period) {
        this.deviceId = deviceId;
        this.period = period;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getPeriod() {
        return period;
    }
}
