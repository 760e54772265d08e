package ru.melritra.pandora.model.domains.types;

/**
 * Fuel in one tank, as reported in a status.
 */
public class TankStatus {
    private Integer val;

    public Integer getVal() {
        return val;
    }
}
