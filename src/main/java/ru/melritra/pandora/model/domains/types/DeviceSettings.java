package ru.melritra.pandora.model.domains.types;

/**
 * The settings of one device as last received from the server.
 */
public class DeviceSettings {
    private Nav8Settings nav8_settings;

    public DeviceSettings(Nav8Settings nav8_settings) {
        this.nav8_settings = nav8_settings;
    }

    public Nav8Settings getNav8_settings() {
        return nav8_settings;
    }
}
