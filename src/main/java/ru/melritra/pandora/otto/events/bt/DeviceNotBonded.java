package ru.melritra.pandora.otto.events.bt;

/**
 * The chosen Bluetooth device lost or refused its bond.
 */
public class DeviceNotBonded {
}
