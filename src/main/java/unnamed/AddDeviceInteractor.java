package unnamed;

import android.content.Context;

import ru.melritra.pandora.interactor.impl.params.device.AddDeviceParam;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Adds a device by its code (sent as login) and PIN (as password) under the given name. The
 * callback gets true when the server answers that the device is still on the legacy service and
 * must be transferred first.
 */
public class AddDeviceInteractor extends BaseLoader<BaseResult, AddDeviceParam, Boolean> {
    private static final String STATUS_LEGACY = "legacy";

    public AddDeviceInteractor(Context context) {
    }

    @Override
    public void execute(AddDeviceParam param, ResultCallback<? super Boolean> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.addDevice(dataManager.getAccount().getAccessToken(), param.getCode(), param.getPin(), param.getName()),
                res -> resultCallback.onResult(STATUS_LEGACY.equals(res.getStatus())), errorCallback, res -> {
        }, true);
    }
}
