package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.PaymentResult;

/**
 * Opens a bill for the given amount (paid_bundles/create_bill) and hands back the address of its
 * payment page.
 */
public class AddBalancePresenter extends BaseLoader<PaymentResult, Integer, String> {

    public AddBalancePresenter(Context context) {
    }

    public void pay(Integer amount, ResultCallback<? super String> resultCallback) {
        execute(api.createBill(dataManager.getAccount().getAccessToken(), amount),
                res -> resultCallback.onResult(res.getUrl()), error -> {
                }, res -> {
                }, true);
    }
}
