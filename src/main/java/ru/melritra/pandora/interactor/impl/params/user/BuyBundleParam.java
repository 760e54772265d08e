package ru.melritra.pandora.interactor.impl.params.user;

/**
 * Purchase of one bundle period (paid_bundles/buy). The device id may be null for account-wide
 * bundles; range ("dd/MM/yyyy-dd/MM/yyyy") is set only for roaming.
 */
public class BuyBundleParam {
    private Integer id;
    private Long deviceId;
    private String range;

    public BuyBundleParam(Integer id, Long deviceId) {
        this(id, deviceId, null);
    }

    public BuyBundleParam(Integer id, Long deviceId, String range) {
        this.id = id;
        this.deviceId = deviceId;
        this.range = range;
    }

    public Integer getId() {
        return id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getRange() {
        return range;
    }
}
