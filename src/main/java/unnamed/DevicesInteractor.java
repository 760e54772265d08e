/*
 * Fetches the account's devices from the server, rebuilds the device storage from them, persists
 * it and then passes the same list on to the caller's result callback.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.Device;

/**
 * Loads the account's devices and replaces the stored list with them.
 */
public class DevicesInteractor extends BaseLoader<List<Device>, Void, List<Device>> {

    public DevicesInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super List<Device>> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.getDevices(dataManager.getAccount().getAccessToken()), devices -> {
            DeviceStorage storage = dataManager.getDeviceStorage();
            // The storage is emptied first so that devices no longer on the account do not survive
            // the refresh.
            storage.clearDevices();
            for (Device device : devices) {
                storage.putDevice(device.getId(), device);
            }
            // Saved once after all puts, not per device.
            storage.saveDevices();
            // The caller is told only after the storage is saved, so code reading the storage from
            // this callback sees the new list.
            resultCallback.onResult(devices);
        }, errorCallback, res -> {
        }, true);
    }
}
