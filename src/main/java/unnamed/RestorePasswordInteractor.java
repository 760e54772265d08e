package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Asks users/resetpass to send a new password to the given email.
 */
public class RestorePasswordInteractor extends BaseLoader<BaseResult, String, BaseResult> {

    public RestorePasswordInteractor(Context context) {
    }

    @Override
    public void execute(String email, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.resetPassword(dataManager.getAccount().getAccessToken(), email), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }
}
