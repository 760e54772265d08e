/*
 * Sends the legacy account's login and password with the current access token and passes the
 * server's BaseResult through unchanged.
 */
package unnamed;

import android.content.Context;

import ru.melritra.pandora.interactor.impl.params.common.TransferParam;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Moves a device from the legacy service to this account (legacy/transfer_pon).
 */
public class TransferInteractor extends BaseLoader<BaseResult, TransferParam, BaseResult> {

    public TransferInteractor(Context context) {
    }

    @Override
    public void execute(TransferParam param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // This calls the inherited overload that takes the request: success goes straight to
        // resultCallback, failures to errorCallback.
        execute(api.transferPon(dataManager.getAccount().getAccessToken(), param.getLogin(), param.getPassword()),
                resultCallback::onResult, errorCallback, res -> {
        }, true);
    }
}
