package ru.melritra.pandora.model.domains.json;

/**
 * Answer of paid_bundles/create_bill: the address of the payment page for the bill.
 */
public class PaymentResult extends BaseResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
