/*
 * Event carrying a device id and a flag telling whether Bluetooth was used for the save that did
 * not go through.
 */
package ru.melritra.pandora.otto.events.pandora;

public class SettingsNotSaved {
    private long devId;
    private boolean bluetooth;

    public SettingsNotSaved(long devId, boolean bluetooth) {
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
