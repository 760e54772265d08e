/*
 * Both ids are set once in the constructor and only read through the getters afterwards.
 */
package ru.melritra.pandora.interactor.impl.params.common;

/**
 * Request of one finished track of a device.
 */
public class TrackParam {
    private long deviceId;
    /**
     * Boxed, so it may be null, unlike the primitive device id.
     */
    private Long trackId;

    public TrackParam(long deviceId, Long trackId) {
        this.deviceId = deviceId;
        this.trackId = trackId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public Long getTrackId() {
        return trackId;
    }
}
