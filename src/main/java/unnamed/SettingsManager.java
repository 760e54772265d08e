package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceSettings;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;

/**
 * Loads a device's server settings for the settings screens: a tracker's as SettingsLoader does, an
 * alarm unit's into the alarm settings of the device storage, then posts DevicesSettingsReceived.
 * Unlike SettingsLoader it shows errors, so the settings menu can stop its spinner.
 */
public class SettingsManager extends SettingsLoader {

    @Inject
    public SettingsManager(Context context) {
        super(context);
        silent = false;
    }

    @Override
    public void load(Long deviceId) {
        Device device = dataManager.getDeviceStorage().getDevice(deviceId);
        if (device == null || "nav8".equals(device.getType())) {
            super.load(deviceId);
            return;
        }
        execute(api.getDeviceSettings(dataManager.getAccount().getAccessToken(), deviceId), res -> {
            AlarmSettings settings = res.getSettings(deviceId, AlarmSettings.class);
            if (settings == null) return;
            dataManager.getDeviceStorage().getAlarmSettings().put(deviceId, settings);
            BusProvider.getInstance().post(new DevicesSettingsReceived(deviceId, false, null, new DeviceSettings(null)));
        }, error -> {
        }, res -> {
        }, true);
    }

    public void release() {
        cancel();
    }
}
