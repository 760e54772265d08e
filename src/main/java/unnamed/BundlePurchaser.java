package unnamed;

import android.content.Context;

import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Buys one bundle period (paid_bundles/buy); the server charges it to the account's balance.
 */
public class BundlePurchaser extends BaseLoader<BaseResult, BuyBundleParam, BaseResult> {

    public BundlePurchaser(Context context) {
    }

    @Override
    public void execute(BuyBundleParam param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.buyPaidBundle(dataManager.getAccount().getAccessToken(), param.getId(), param.getDeviceId(), param.getRange()),
                resultCallback::onResult, errorCallback, res -> {
                }, true);
    }
}
