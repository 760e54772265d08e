package unnamed;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.Device;

/**
 * Refreshes the stored device records from the server in the background: each device returned
 * replaces its record (keeping its Bluetooth link), and the list is saved. Errors are not shown.
 */
public class DeviceCache extends BaseLoader<List<Device>, Void, List<Device>> {

    @Inject
    public DeviceCache(Context context) {
        silent = true;
    }

    @Override
    public void execute(Void param, ResultCallback<? super List<Device>> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.getDevices(dataManager.getAccount().getAccessToken()), devices -> {
            DeviceStorage storage = dataManager.getDeviceStorage();
            for (Device device : devices) {
                storage.putDevice(device.getId(), device);
            }
            storage.saveDevices();
            resultCallback.onResult(devices);
        }, errorCallback, res -> {
        }, true);
    }

    public void execute(Void param) {
        execute(param, devices -> {
        }, error -> {
        });
    }
}
