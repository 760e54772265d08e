/*
 * Pairs a parsed message with the UUID of the characteristic it came from, so a subscriber can
 * tell which characteristic produced it.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.BaseMessage;

/**
 * One complete message read from a notifying characteristic.
 */
public class DataReceived {
    private String characteristicUuid;
    private BaseMessage message;

    public DataReceived(String characteristicUuid, BaseMessage message) {
        this.characteristicUuid = characteristicUuid;
        this.message = message;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
