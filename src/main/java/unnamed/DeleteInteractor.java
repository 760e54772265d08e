package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Signs out with users/logout. The server drops the session token, so on success it is dropped here
 * as well and the session is marked as ended.
 */
public class DeleteInteractor extends BaseLoader<BaseResult, Void, BaseResult> {

    public DeleteInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.logout(dataManager.getAccount().getAccessToken()), res -> {
            dataManager.getSettings().setToken(null);
            dataManager.getSettings().save();
            dataManager.getAccount().setAccessToken(null);
            dataManager.getLoginSettings().setLoggedOut(true);
            dataManager.getLoginSettings().save();
            resultCallback.onResult(res);
        }, errorCallback, res -> {
        }, true);
    }
}
