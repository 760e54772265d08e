package ru.melritra.pandora.otto.events.bt;

/**
 * The link to the paired smart watch was lost.
 */
public class SmartWatchDisconnected {
    private final String name;
    private final String address;

    public SmartWatchDisconnected(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
