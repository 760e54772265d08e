/*
 * Shows the personal manager bundle of the current device and lets the user buy it. onCreate loads
 * the group under the key pers-man before the base onCreate runs. initToolbar, which needs bound
 * views, then shows one of two layouts. The active one gives status, days left and the manager's
 * name; the inactive one gives the first period's price. The call and request-call buttons act on
 * the group's manager. purchase buys the first period, reloads the bundles and redraws through
 * initToolbar, and onDestroy cancels both interactors.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import unnamed.ResultCallback;
import unnamed.PaidBundleLoader;
import unnamed.BundlePurchaser;
import unnamed.StringResources;
import com.jakewharton.rxbinding.view.RxView;

public class PandoraManagerActivity extends BaseActivity
{

    ConstraintLayout inactiveLayout;
    BundlePurchaser purchaseInteractor;
    PaidBundleLoader bundleLoader;
    LinearLayout activeLayout;
    TextView managerName;
    TextView daysLeft;
    TextView price;
    TextView callButton;
    TextView requestCallButton;
    TextView statusText;
    TextView buyButton;
    /**
     * The current pers-man group, set in onCreate and replaced after each purchase reload.
     */
    private PaidBundleGroup bundleGroup;
    /**
     * Asset page address built in initToolbar and opened by openInfo; it stays null until
     * initToolbar has run.
     */
    private String infoUrl;

    @Override
    public void initToolbar()
    {
        super.initToolbar();
        // The locale suffix is inserted just before .html, so each locale can point to its own
        // info page.
        infoUrl = String.format("file:///android_asset/services/manager-info%s.html", new Object[] {
            runtimeStorage.getSettings().getLocaleSuffix()
        });
        // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the two layouts shows, chosen
        // by getActive.
        activeLayout.setVisibility(bundleGroup.getActive() ? 0 : 8);
        inactiveLayout.setVisibility(bundleGroup.getActive() ? 8 : 0);
        if(bundleGroup.getActive())
        {
            statusText.setText(bundleGroup.getStatus());
            daysLeft.setText(String.format("%d %s", new Object[] {
                bundleGroup.getDays_left(), getText(2131820823)
            }));
            // With no manager, the name view keeps whatever text the layout gave it.
            if(bundleGroup.getManager() != null)
                managerName.setText(bundleGroup.getManager().getName());
        } else
        if(bundleGroup.getPeriod().size() > 0)
        {
            // Only the first period is offered, with value and key taken in the map's iteration
            // order. With an empty period map the price text is left unchanged.
            PaidBundlePeriod paidbundleperiod = (PaidBundlePeriod)(new ArrayList(bundleGroup.getPeriod().values())).get(0);
            String s = (String)(new ArrayList(bundleGroup.getPeriod().keySet())).get(0);
            // The period label is looked up by name, so a key k reads the string resource
            // period_k_label.
            price.setText(String.format("%s: %d %s / %s", new Object[] {
                getString(2131820808), paidbundleperiod.getPrice(), getString(2131820812), StringResources.getFormatted("period_%s_label", new Object[] {
                    s
                }, getApplicationContext())
            }));
        }
        // The permission check runs on each click. The call starts only when CALL_PHONE is granted
        // and a manager exists, dialling the manager's phone as a tel: URI.
        RxView.clicks(callButton).compose(permissions.ensure(new String[] {
            "android.permission.CALL_PHONE"
        })).subscribe((ResultCallback<Boolean>) granted -> {
            if(granted && bundleGroup.getManager() != null)
                startActivity(new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", new Object[] {
                    bundleGroup.getManager().getPhone()
                }))));
        });
        RxView.clicks(requestCallButton).subscribe((ResultCallback<Void>) v -> {
            // Clicks are ignored while the group has no manager; otherwise the active bundle id is
            // passed to the request screen as an extra.
            if(bundleGroup.getManager() == null)
                return;
            Intent intent = (new Intent(getBaseContext(), RequestCallActivity_.class)).putExtra("ru.melritra.pandora.BUNDLE_ID_EXTRA", bundleGroup.getActive_id());
            startActivity(intent);
        });
    }

    public void purchase()
    {
        // Buys the same first period whose price initToolbar shows. With no periods, get(0) throws
        // IndexOutOfBoundsException.
        PaidBundlePeriod paidbundleperiod = (PaidBundlePeriod)(new ArrayList(bundleGroup.getPeriod().values())).get(0);
        BuyBundleParam buybundleparam = new BuyBundleParam(paidbundleperiod.getId(), Long.valueOf(device.getId()));
        // Once the purchase callback fires, the device's bundles are reloaded. The group is then
        // re-read from runtimeStorage, and the loaded map is not used.
        purchaseInteractor.execute(buybundleparam, result -> bundleLoader.loadPaidBundles(Long.valueOf(device.getId()), map -> {
            bundleGroup = runtimeStorage.getPaidBundles().getGroup("pers-man");
            initToolbar();
            showSnackbar(getString(2131821397));
            // After a purchase, the buy button is disabled and dimmed to 20% opacity.
            buyButton.setEnabled(false);
            buyButton.setAlpha(0.2F);
        }));
    }

    public void openInfo()
    {
        startActivity(WebActivity_.intentBuilder(this).get().putExtra("ru.melritra.pandora.URI_EXTRA", infoUrl).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(2131820579)));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Injection comes first. The group must be loaded before super.onCreate so that skipTheme
        // is already set when the base class runs.
        PandoraApplication.getAppComponent().inject(this);
        bundleGroup = runtimeStorage.getPaidBundles().getGroup("pers-man");
        if(!bundleGroup.getActive())
            skipTheme = true;
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the purchase and reload interactors that purchase may have started.
        purchaseInteractor.cancel();
        bundleLoader.cancel();
    }

}
