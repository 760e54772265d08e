/*
 * Event that names a device by its numeric id together with a MovementState; both values are set
 * in the constructor and stay mutable through setters.
 */
package ru.melritra.pandora.otto.events.pandora;

import unnamed.MovementState;

public class DeviceModeChanged {
    private long devId;
    private MovementState mode;

    public DeviceModeChanged(long devId, MovementState mode) {
        this.devId = devId;
        this.mode = mode;
    }

    public long getDevId() {
        return devId;
    }

    public MovementState getMode() {
        return mode;
    }

    public void setDevId(long devId) {
        this.devId = devId;
    }

    public void setMode(MovementState mode) {
        this.mode = mode;
    }
}
