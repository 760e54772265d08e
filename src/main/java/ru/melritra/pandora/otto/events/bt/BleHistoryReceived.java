package ru.melritra.pandora.otto.events.bt;

import ru.melritra.pandora.model.domains.json.LentaItem;

/**
 * One history item read from the device over Bluetooth; both event ids 0 mark the end.
 */
public class BleHistoryReceived {
    private LentaItem item;

    public BleHistoryReceived(LentaItem item) {
        this.item = item;
    }

    public LentaItem getItem() {
        return item;
    }
}
