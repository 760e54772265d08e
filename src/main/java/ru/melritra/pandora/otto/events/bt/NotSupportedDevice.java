package ru.melritra.pandora.otto.events.bt;

/**
 * The connected Bluetooth device does not speak the expected protocol.
 */
public class NotSupportedDevice {
}
