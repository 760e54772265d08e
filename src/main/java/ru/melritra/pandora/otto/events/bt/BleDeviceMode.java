package ru.melritra.pandora.otto.events.bt;

import unnamed.DeviceMode;

/**
 * The mode the alarm unit reported over Bluetooth.
 */
public class BleDeviceMode {
    private DeviceMode mode;

    public BleDeviceMode(DeviceMode mode) {
        this.mode = mode;
    }

    public DeviceMode getMode() {
        return mode;
    }
}
