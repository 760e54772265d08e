/*
 * Fetches one device's settings from the server, files them in the device storage according to the
 * device's stored type, then posts and returns a DeviceSettings wrapper.
 */
package unnamed;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.DevicesSettingsResult;
import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceSettings;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;

/**
 * Loads a device's settings from devices/settings into the device storage (Nav8 settings for a
 * "nav8" tracker, alarm settings for any other device) and posts DevicesSettingsReceived. Errors
 * are not shown.
 */
public class DeviceApi extends BaseLoader<DevicesSettingsResult, Long, DeviceSettings> {

    @Inject
    public DeviceApi() {
        silent = true;
    }

    public void loadDevice(long deviceId) {
        load(deviceId, settings -> {
        });
    }

    @Override
    public void load(Long deviceId, ResultCallback<? super DeviceSettings> onResult, ResultCallback<BaseResult> onError) {
        execute(api.getDeviceSettings(dataManager.getAccount().getAccessToken(), deviceId), result -> {
            DeviceStorage storage = dataManager.getDeviceStorage();
            Device device = storage.getDevice(deviceId);
            Nav8Settings nav8Settings = null;
            // The type comes from the stored device record, so a device not yet in storage is
            // handled as an alarm unit and its alarm settings are stored.
            if (device != null && "nav8".equals(device.getType())) {
                nav8Settings = result.getSettings(deviceId, Nav8Settings.class);
                // A response without settings for this device leaves the stored entry as it was;
                // the event is still posted.
                if (nav8Settings != null) storage.getNav8Settings().put(deviceId, nav8Settings);
            } else {
                AlarmSettings alarmSettings = result.getSettings(deviceId, AlarmSettings.class);
                if (alarmSettings != null) storage.getAlarmSettings().put(deviceId, alarmSettings);
            }
            // For alarm devices nav8Settings stays null, so the posted and returned DeviceSettings
            // carry null; alarm settings reach other code only through the storage.
            DeviceSettings settings = new DeviceSettings(nav8Settings);
            EventBus.getInstance().post(new DevicesSettingsReceived(deviceId, false, null, settings));
            onResult.onResult(settings);
        }, onError, result -> {
        }, false);
    }
}
