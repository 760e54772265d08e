/*
 * Shows the assistance service state for the current device and lets the user buy it or call for
 * help. onCreate reads the "assistance" bundle group from runtime storage before super.onCreate,
 * and turns on the title bar when the group is inactive. initToolbar renders that group: status,
 * days and visits left when it is active, otherwise the first period's price. It also wires the
 * call button through a CALL_PHONE permission check. buyPeriod purchases the first period, reloads
 * the paid bundles, rereads the group and renders it again with initToolbar.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.PaidBundlePeriod;
import ru.melritra.pandora.ui.WebActivity_;

import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import unnamed.StringResources;
import com.jakewharton.rxbinding.view.RxView;

public class PandoraAssistanceActivity extends BaseActivity {

    ConstraintLayout inactiveLayout;
    LinearLayout activeLayout;

    TextView priceText;
    TextView visitsLeftText;
    TextView daysLeftText;
    TextView statusText;
    TextView buyButton;
    TextView callButton;

    BundlePurchaser purchaseService;

    PaidBundleLoader periodService;

    /**
     * Set in onCreate and replaced after a purchase. initToolbar and buyPeriod dereference it
     * without a null check.
     */
    private PaidBundleGroup bundleGroup;
    /**
     * Set by initToolbar and read by openInfo. It includes the locale suffix before ".html".
     */
    private String infoUrl;

    @SuppressLint("ResourceAsColor")
    @Override
    public void initToolbar() {
        super.initToolbar();

        infoUrl = String.format("file:///android_asset/services/assistance-info%s.html", runtimeStorage.getSettings().getLocaleSuffix());

        // Exactly one of the two layouts is visible, chosen by the group's active flag.
        activeLayout.setVisibility(bundleGroup.getActive() ? View.VISIBLE : View.GONE);
        inactiveLayout.setVisibility(!bundleGroup.getActive() ? View.VISIBLE : View.GONE);

        if (bundleGroup.getActive()) {
            statusText.setText(bundleGroup.getStatus());
            // The remaining day count is followed by a unit taken from a string resource.
            daysLeftText.setText(String.format("%d %s", bundleGroup.getDays_left(), getText(2131820823)));
            visitsLeftText.setText(String.valueOf(bundleGroup.getVisits_left()));
        } else if (bundleGroup.getPeriod().size() > 0) {

            // Values and keys come from the same map, so index 0 of each list is the same entry,
            // in that map's iteration order.
            PaidBundlePeriod period = new ArrayList<>(bundleGroup.getPeriod().values()).get(0);
            String periodName = new ArrayList<>(bundleGroup.getPeriod().keySet()).get(0);

            // A period key K selects the label resource "period_K_label". The text reads label,
            // price, currency, then that period label.
            priceText.setText(
                    String.format(
                            "%s: %d %s / %s",
                            getString(2131820808),
                            period.getPrice(),
                            getString(2131820812),
                            StringResources.getFormatted("period_%s_label", new Object[]{periodName}, getApplicationContext())
                    )
            );
        }

        // Each click asks for CALL_PHONE, and a call starts only if the permission is granted.
        RxView.clicks(callButton)
                .compose(dialogHelper.ensurePermissions(new String[]{Manifest.permission.CALL_PHONE}))
                .subscribe(granted -> {
                    if (!granted) {
                        return;
                    }
                    // ACTION_CALL dials immediately, using the number stored in a string resource.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", getString(2131820713)))));
                });
    }

    public void buyPeriod() {
        // Buys the same first period whose price initToolbar shows.
        PaidBundlePeriod period = new ArrayList<>(bundleGroup.getPeriod().values()).get(0);

        purchaseService.execute(
                new BuyBundleParam(period.getId(), device.getId()),
                result -> periodService.loadPaidBundles(device.getId(), map -> {
                            bundleGroup = runtimeStorage.getBundleStorage().getGroup("assistance");
                            initToolbar();
                            showSnackbar(getString(2131821397));
                            // The button is disabled and faded to 20% opacity after a successful
                            // purchase.
                            buyButton.setEnabled(false);
                            buyButton.setAlpha(0.2f);
                        }
                ));
    }

    public void openInfo() {
        startActivity(
                WebActivity_.intentBuilder(this)
                        .build()
                        .putExtra("ru.melritra.pandora.URI_EXTRA", infoUrl)
                        .putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(2131820579))
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because runtimeStorage is used on the next step.
        PandoraApplication.getAppComponent().inject(this);

        bundleGroup = runtimeStorage.getBundleStorage().getGroup("assistance");

        // Set before super.onCreate, so the flag is already in place when the base setup runs.
        if (!bundleGroup.getActive()) {
            useTitleBar = true;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both async services are disposed once the base teardown has run.
        purchaseService.dispose();
        periodService.dispose();
    }

}
