/*
 * Holds the name, code and pin given for adding a device, stored unchecked by the constructor and
 * returned as given.
 */
package ru.melritra.pandora.interactor.impl.params.device;

public class AddDeviceParam {
    private String name;
    private String code;
    private String pin;

    public AddDeviceParam(String name, String code, String pin) {
        this.name = name;
        this.code = code;
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }
}
