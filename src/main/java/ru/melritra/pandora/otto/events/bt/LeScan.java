package ru.melritra.pandora.otto.events.bt;

import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;

/**
 * An advertising alarm unit found by the LE scan.
 */
public class LeScan {
    private DeviceBluetoothContext device;

    public LeScan(DeviceBluetoothContext device) {
        this.device = device;
    }

    public DeviceBluetoothContext getDevice() {
        return device;
    }
}
