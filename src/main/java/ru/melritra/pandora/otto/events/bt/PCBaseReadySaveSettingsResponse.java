package ru.melritra.pandora.otto.events.bt;

/**
 * The alarm unit with this Bluetooth address is ready to take a settings table.
 */
public class PCBaseReadySaveSettingsResponse {
    private String bluetoothAddress;

    public PCBaseReadySaveSettingsResponse(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }
}
