package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Deletes devices from the account; the ids go as one comma-separated list, e.g. "12,45".
 */
public class RemoveDevicesInteractor extends BaseLoader<BaseResult, String, BaseResult> {

    public RemoveDevicesInteractor(Context context) {
    }

    @Override
    public void execute(String ids, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.deleteDevice(dataManager.getAccount().getAccessToken(), ids), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }
}
