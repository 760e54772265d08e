package unnamed;

import android.content.Context;
import android.text.TextUtils;

import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Asks users/resetpass to send a new password to the given email. The form is reached before any
 * login, so a session token is fetched first when there is none.
 */
public class RestorePasswordInteractor extends BaseLoader<BaseResult, String, BaseResult> {
    private final TokenInteractor tokenInteractor;

    public RestorePasswordInteractor(Context context) {
        tokenInteractor = new TokenInteractor(context);
    }

    @Override
    public void execute(String email, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        if (TextUtils.isEmpty(dataManager.getAccount().getAccessToken())) {
            tokenInteractor.execute(null, token -> resetPassword(email, resultCallback, errorCallback), errorCallback);
        } else {
            resetPassword(email, resultCallback, errorCallback);
        }
    }

    private void resetPassword(String email, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.resetPassword(dataManager.getAccount().getAccessToken(), email), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        tokenInteractor.unsubscribe();
    }
}
