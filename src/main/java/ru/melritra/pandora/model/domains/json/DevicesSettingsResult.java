package ru.melritra.pandora.model.domains.json;

import java.util.List;
import java.util.Map;

import ru.melritra.pandora.model.domains.types.Nav8Settings;

/**
 * Answer of devices/settings: {"device_settings": {"<device id>": [settings]}}.
 */
public class DevicesSettingsResult extends BaseResult {
    private Map<Long, List<Nav8Settings>> device_settings;

    public Map<Long, List<Nav8Settings>> getDevice_settings() {
        return device_settings;
    }
}
