/*
 * Event that carries one device's Bluetooth context, set once in the constructor and read back
 * through its getter.
 */
package ru.melritra.pandora.otto.events.bt;

import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;

public class BleDisconnected {
    private DeviceBluetoothContext deviceBleContext;

    public BleDisconnected(DeviceBluetoothContext deviceBleContext) {
        this.deviceBleContext = deviceBleContext;
    }

    public DeviceBluetoothContext getDeviceBleContext() {
        return deviceBleContext;
    }
}
