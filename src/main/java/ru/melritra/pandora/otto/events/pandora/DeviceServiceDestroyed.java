/*
 * An empty marker event; subscribers learn everything from its type.
 */
package ru.melritra.pandora.otto.events.pandora;

public class DeviceServiceDestroyed {
}
