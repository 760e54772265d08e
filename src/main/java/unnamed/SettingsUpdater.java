package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Sends the tracker settings kept in the device storage (as loaded by SettingsLoader and edited
 * there) back to the server.
 */
public class SettingsUpdater extends BaseLoader<BaseResult, Long, BaseResult> {

    @Inject
    public SettingsUpdater(Context context) {
    }

    @Override
    public void execute(Long deviceId, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.updateNav8Settings(dataManager.getAccount().getAccessToken(),
                dataManager.getDeviceStorage().getNav8Settings().get(deviceId)), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }

    public void update(long deviceId, ResultCallback<? super BaseResult> resultCallback) {
        execute(deviceId, resultCallback, error -> {
        });
    }
}
