package ru.melritra.pandora.model.domains.json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Answer of devices/settings: {"device_settings": {"<device id>": [settings]}}. The settings object
 * is flat and its fields depend on the device: alarm settings for an alarm unit, Nav8 settings for a
 * tracker, so it is read as the type the caller asks for.
 */
public class DevicesSettingsResult extends BaseResult {
    private Map<Long, List<JsonObject>> device_settings;

    /**
     * The device's first settings object read as the given type, or null when there is none.
     */
    public <T> T getSettings(Long deviceId, Class<T> type) {
        List<JsonObject> settings = device_settings != null ? device_settings.get(deviceId) : null;
        return settings == null || settings.isEmpty() ? null : new Gson().fromJson(settings.get(0), type);
    }
}
