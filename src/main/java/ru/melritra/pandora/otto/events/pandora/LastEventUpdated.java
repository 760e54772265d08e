/*
 * Event carrying a feed item (LentaItem) for one device, named both by numeric id and by Bluetooth
 * address, plus an UpdateType. All fields are set once in the constructor, and the class has only
 * getters, no setters.
 */
package ru.melritra.pandora.otto.events.pandora;

import ru.melritra.pandora.model.domains.json.LentaItem;

import unnamed.UpdateType;

public class LastEventUpdated {
    private LentaItem item;
    private long devId;
    private String bluetoothAddress;
    private UpdateType type;

    public LastEventUpdated(long devId, String bluetoothAddress, LentaItem item, UpdateType type) {
        this.devId = devId;
        this.bluetoothAddress = bluetoothAddress;
        this.item = item;
        this.type = type;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public long getDevId() {
        return devId;
    }

    public LentaItem getItem() {
        return item;
    }

    public UpdateType getType() {
        return type;
    }
}
