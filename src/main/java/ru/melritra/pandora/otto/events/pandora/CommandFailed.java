package ru.melritra.pandora.otto.events.pandora;

/**
 * A command for the device could not be sent to the server.
 */
public class CommandFailed {
    private long id;

    public CommandFailed(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
