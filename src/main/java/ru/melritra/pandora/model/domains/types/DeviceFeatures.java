/*
 * Turns nullable integer feature values into booleans. Each check is true only when the value is
 * present and above zero, so null, zero and negatives all mean off.
 */
package ru.melritra.pandora.model.domains.types;

import lombok.Setter;

@Setter
public class DeviceFeatures {
    private Integer autostart;
    private Integer bluetooth;
    private Integer connection;
    private Integer heater;
    private Integer notification;
    private Integer schedule;
    private Integer sensors;

    public boolean isAutostart() {
        // For example 1 gives true, while 0 or null gives false.
        return autostart != null && autostart > 0;
    }

    public boolean isBluetooth() {
        return bluetooth != null && bluetooth > 0;
    }

    public boolean isConnection() {
        return connection != null && connection > 0;
    }

    public boolean isHeater() {
        return heater != null && heater > 0;
    }

    public boolean isNotification() {
        return notification != null && notification > 0;
    }

    public boolean isSchedule() {
        return schedule != null && schedule > 0;
    }

    public boolean isSensors() {
        return sensors != null && sensors > 0;
    }
}
