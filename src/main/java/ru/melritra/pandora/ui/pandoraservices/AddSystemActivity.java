/*
 * Sells a bundle that covers an extra number of alarm systems, chosen with a picker from 1 to 10.
 * initToolbar loads the device's paid bundles asynchronously, selects the one named "plus1alarm"
 * and shows its yearly price. Each picker change looks up "plus<N>alarm" and shows how much
 * cheaper it is than N single bundles. confirmPurchase asks for confirmation and buys the
 * currently selected bundle. onCreate injects the loader and purchaser before super.onCreate, and
 * onDestroy disposes both.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.types.PaidBundle;

import unnamed.AlertDialogs;
import unnamed.PaidBundleLoader2;
import unnamed.BundlePurchaser;

public class AddSystemActivity extends BaseActivity {

    NumberPicker countPicker;
    TextView priceText;
    TextView savingText;
    PaidBundleLoader2 bundleLoader;
    BundlePurchaser bundlePurchaser;

    /**
     * Null until the loader callback runs, so findBundle returns null before then.
     */
    private List<PaidBundle> bundles;
    private PaidBundle baseBundle;
    /**
     * The bundle confirmPurchase will buy. It stays null until a bundle named "plus1alarm" is
     * found.
     */
    private PaidBundle selectedBundle;

    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The picker range 1 to 10 matches bundle names "plus1alarm" through "plus10alarm".
        countPicker.setMaxValue(10);
        countPicker.setMinValue(1);

        bundleLoader.load(device.getId(), bundles -> {
            progressDialog.dismiss();
            this.bundles = bundles;

            // If no bundle has that name, both fields stay null and the price text is left
            // unchanged.
            selectedBundle = baseBundle = findBundle("plus1alarm");
            if (baseBundle != null) {
                priceText.setText(
                        "Подключить за " + baseBundle.getPrice() + "₽/год");
                savingText.setVisibility(View.GONE);
            }
        });

        countPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Picker value 3 looks up "plus3alarm". If no bundle matches, the price, savings and
            // selection all keep their values from the previous choice.
            PaidBundle bundle = findBundle(String.format("plus%dalarm", newVal));
            baseBundle = findBundle("plus1alarm");

            if (bundle != null) {
                selectedBundle = bundle;
                priceText.setText(
                        "Подключить за " + selectedBundle.getPrice() + "₽/год");
                savingText.setVisibility(newVal > 1 ? View.VISIBLE : View.GONE);
                // Savings equal N single-system prices minus the bundle price. For example, base
                // price 1000 and plus3 price 2500 with N = 3 give 3*1000 - 2500 = 500.
                savingText.setText(String.format("Выгода %d ₽", newVal * baseBundle.getPrice() - selectedBundle.getPrice()));
            }
        });
    }

    /**
     * Linear search by exact name, where the first match wins. It returns null while the list is
     * unloaded or when no name matches.
     */
    public PaidBundle findBundle(String name) {
        if (bundles != null) {
            for (PaidBundle bundle : bundles) {
                if (bundle.getName().equals(name))
                    return bundle;
            }
        }
        return null;
    }

    public void confirmPurchase() {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setTitle(String.format("Подключить пакет в количестве %d систем?", countPicker.getValue()));
        builder.setPositiveText(2131820805);
        builder.setNegativeButton(android.R.string.cancel);

        builder.setPositiveButton((dialog, which) -> {
            // Confirming before any bundle is selected just closes the dialog without buying.
            if (selectedBundle == null)
                return;
            progressDialog.show();
            bundlePurchaser.execute(
                    new BuyBundleParam(selectedBundle.getId(), null), result -> {
                        progressDialog.hide();
                        showSnackbar(getString(2131821397));
                    });
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so the loader exists when the subclass binds views after this
        // method returns and initToolbar starts the load.
        PandoraApplication.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821379));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both async helpers are disposed along with the activity, and then the dialog is
        // dismissed.
        bundleLoader.dispose();
        bundlePurchaser.dispose();
        progressDialog.dismiss();
    }
}
