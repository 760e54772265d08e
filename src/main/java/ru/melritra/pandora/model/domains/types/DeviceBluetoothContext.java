/*
 * Describes a Bluetooth peer of a device: the stored id, name and address, plus runtime-only link
 * state. Instances come empty, from a Parcel, or from a scanned BluetoothDevice.
 */
package ru.melritra.pandora.model.domains.types;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class DeviceBluetoothContext {
    @Setter
    private long dev_id = -1;
    private String name;
    private String address;

    @Setter
    private transient boolean connected;
    @Setter
    private transient BluetoothDevice bluetoothDevice;
    private transient byte[] manufacturerSpecificData;

    protected DeviceBluetoothContext(Parcel parcel) {
        // Reads id, name and address in this order; whatever wrote the Parcel must use the same
        // order.
        dev_id = parcel.readLong();
        name = parcel.readString();
        address = parcel.readString();
    }

    public DeviceBluetoothContext(BluetoothDevice device, byte[] manufacturerSpecificData) {
        // The device argument must not be null; dev_id keeps -1 until set.
        this.bluetoothDevice = device;
        this.manufacturerSpecificData = manufacturerSpecificData;
        name = device.getName();
        address = device.getAddress();
    }
}
