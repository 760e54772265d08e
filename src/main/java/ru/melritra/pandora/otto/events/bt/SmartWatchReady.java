/*
 * Event holding the watch's address and serial as final strings, so neither can change once the
 * event is built.
 */
package ru.melritra.pandora.otto.events.bt;

/**
 * The smart watch is connected and ready.
 */
public class SmartWatchReady {
    private final String address;
    private final String serial;

    public SmartWatchReady(String address, String serial) {
        this.address = address;
        this.serial = serial;
    }

    public String getAddress() {
        return address;
    }

    public String getSerial() {
        return serial;
    }
}
