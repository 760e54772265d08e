/*
 * Carries just a device id, read through getDev_id.
 */
package ru.melritra.pandora.ws.model;

public class WsUpdatedSettings {
    private Long dev_id;

    public Long getDev_id() {
        return dev_id;
    }
}
