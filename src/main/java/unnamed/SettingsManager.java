package unnamed;

import javax.inject.Inject;

/**
 * Loads a device's settings for the settings menu as DeviceApi does, but shows errors, so the
 * menu can stop its refresh spinner.
 */
public class SettingsManager extends DeviceApi {

    @Inject
    public SettingsManager() {
        silent = false;
    }

    public void load(Long deviceId) {
        loadDevice(deviceId);
    }
}
