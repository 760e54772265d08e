package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.DevicesSettingsResult;
import ru.melritra.pandora.model.domains.types.DeviceSettings;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;

/**
 * Loads the settings of a tracker from the server, keeps them in the device storage (where
 * SettingsUpdater sends them from) and posts DevicesSettingsReceived. Errors are not shown, as the
 * device screen reloads every few seconds.
 */
public class SettingsLoader extends BaseLoader<DevicesSettingsResult, Long, Nav8Settings> {

    @Inject
    public SettingsLoader(Context context) {
        silent = true;
    }

    @Override
    public void load(Long deviceId, ResultCallback<? super Nav8Settings> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.getDeviceSettings(dataManager.getAccount().getAccessToken(), deviceId), res -> {
            Nav8Settings settings = res.getSettings(deviceId, Nav8Settings.class);
            if (settings == null) return;
            dataManager.getDeviceStorage().getNav8Settings().put(deviceId, settings);
            BusProvider.getInstance().post(new DevicesSettingsReceived(deviceId, false, null, new DeviceSettings(settings)));
            resultCallback.onResult(settings);
        }, errorCallback, res -> {
        }, true);
    }

    public void load(Long deviceId) {
        load(deviceId, settings -> {
        }, error -> {
        });
    }
}
