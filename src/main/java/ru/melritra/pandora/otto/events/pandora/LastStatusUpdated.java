/*
 * Event carrying an AlarmStatus for one device, named both by numeric id and by Bluetooth address,
 * plus an UpdateType. All fields are set once in the constructor, and the class has only getters,
 * no setters.
 */
package ru.melritra.pandora.otto.events.pandora;

import ru.melritra.pandora.model.domains.types.AlarmStatus;

import unnamed.UpdateType;

public class LastStatusUpdated {
    private AlarmStatus status;
    private long devId;
    private String bluetoothAddress;
    private UpdateType type;

    public LastStatusUpdated(long devId, String bluetoothAddress, AlarmStatus status, UpdateType type) {
        this.devId = devId;
        this.bluetoothAddress = bluetoothAddress;
        this.status = status;
        this.type = type;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public long getDevId() {
        return devId;
    }

    public AlarmStatus getStatus() {
        return status;
    }

    public UpdateType getType() {
        return type;
    }
}
