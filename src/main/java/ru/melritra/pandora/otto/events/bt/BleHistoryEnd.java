package ru.melritra.pandora.otto.events.bt;

/**
 * The device has no more history to send over Bluetooth.
 */
public class BleHistoryEnd {
}
