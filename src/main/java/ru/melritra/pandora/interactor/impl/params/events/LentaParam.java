package ru.melritra.pandora.interactor.impl.params.events;

/**
 * One page request of the event feed: the device, the time bounds (seconds; null or 0 for none)
 * and the comma-separated filters (null for all).
 */
public class LentaParam {
    private Long deviceId;
    private Long from;
    private Long to;
    private String filters;

    public LentaParam(Long deviceId, Long from, Long to, String filters) {
        this.deviceId = deviceId;
        this.from = from;
        this.to = to;
        this.filters = filters;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Long getFrom() {
        return from;
    }

    public Long getTo() {
        return to;
    }

    public String getFilters() {
        return filters;
    }
}
