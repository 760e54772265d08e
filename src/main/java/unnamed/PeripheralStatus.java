package unnamed;

/**
 * Status bits of a peripheral linked to the alarm unit (marker, relay, keychain, sensor, navigation
 * unit, RHM module): enabled means the slot holds a registered device, active that the device is
 * online, triggered that it raised an alarm.
 */
public class PeripheralStatus {
    private boolean enabled;
    private boolean active;
    private boolean triggered;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public boolean isRegistered() {
        return enabled;
    }

    public boolean isOnline() {
        return active;
    }

    public boolean isConnected() {
        return active;
    }
}
