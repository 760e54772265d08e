/*
 * Pairs a device id with an integer command code; both are fixed at construction and only read
 * afterwards.
 */
package ru.melritra.pandora.interactor.impl.params.device;

public class CommandParam {
    private long deviceId;
    private int command;

    public CommandParam(long deviceId, int command) {
        this.deviceId = deviceId;
        this.command = command;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getCommand() {
        return command;
    }
}
