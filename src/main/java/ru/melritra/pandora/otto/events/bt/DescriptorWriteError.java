package ru.melritra.pandora.otto.events.bt;

/**
 * A notification descriptor could not be written; the message says which and why.
 */
public class DescriptorWriteError {
    private String message;

    public DescriptorWriteError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
