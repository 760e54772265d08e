package ru.melritra.pandora.otto.events.pandora;

/**
 * The events stored for a device's current track have changed.
 */
public class CurrentTrackLentaUpdated {
    private long id;

    public CurrentTrackLentaUpdated(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
