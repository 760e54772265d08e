/*
 * Event carrying a device id and a flag telling whether Bluetooth was used for the save that went
 * through.
 */
package ru.melritra.pandora.otto.events.pandora;

public class SettingsSaved {
    private long devId;
    private boolean bluetooth;

    public SettingsSaved(long devId, boolean bluetooth) {
        this.devId = devId;
        this.bluetooth = bluetooth;
    }

    public long getDevId() {
        return devId;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }
}
