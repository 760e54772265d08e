/*
 * Makes one request per execute call, passing the parsed AuthCodeResult straight to resultCallback
 * and failures to errorCallback.
 */
package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.AuthCodeResult;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Asks users/generate_auth_code for a new authorisation code of the account.
 */
public class PinInteractor extends BaseLoader<AuthCodeResult, Void, AuthCodeResult> {

    public PinInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super AuthCodeResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // The token is read when execute runs, so getAccount must return an account by then; the
        // empty lambda does nothing with res.
        execute(api.generateAuthCode(dataManager.getAccount().getAccessToken()), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }
}
