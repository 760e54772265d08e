/*
 * Shows the VIP paid bundle, either as an active status panel or as an offer with three period
 * prices and their savings. onCreate injects dependencies and loads the "vip" bundle, and
 * initToolbar chooses which container is visible and fills it. Each buy method purchases a period
 * for the current device, reloads the paid bundles, takes the fresh "vip" entry and re-runs
 * initToolbar. The dialogs place calls after a CALL_PHONE permission check or open a callback
 * request screen. onDestroy unsubscribes both interactors.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.PaidBundlePeriod;
import ru.melritra.pandora.ui.WebActivity_;

import rx.schedulers.Schedulers;

import unnamed.AlertDialogs;
import unnamed.PaidBundleLoader;
import unnamed.BundlePurchaser;

public class PandoraVipActivity extends BaseActivity {

    ConstraintLayout inactiveContainer;
    LinearLayout activeContainer;
    LinearLayout buyButton;
    TextView daysLeftView;
    TextView smsLeftView;
    TextView balanceView;
    TextView resumeView;
    TextView statusView;
    /**
     * Purchases a bundle period; used by the three buy methods.
     */
    BundlePurchaser bundleInteractor;
    /**
     * Reloads the device's paid bundles after a purchase so runtimeStorage holds fresh data.
     */
    PaidBundleLoader userInteractor;
    TextView price3MonthView;
    TextView price6MonthView;
    TextView priceYearView;
    TextView savings6MonthView;
    TextView savingsYearView;

    /**
     * The "vip" bundle, replaced after each successful purchase and reload.
     */
    private PaidBundleGroup bundle;
    /**
     * Assigned in initToolbar and read by openInfoPage.
     */
    private String infoUrl;

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The locale suffix goes before ".html", so each locale gets its own info page.
        infoUrl = String.format("file:///android_asset/services/vip-state-info%s.html", runtimeStorage.getSettings().getLocaleSuffix());
        // Exactly one of the two containers is visible, chosen by getActive().
        inactiveContainer.setVisibility(bundle.getActive() ? View.GONE : View.VISIBLE);
        activeContainer.setVisibility(bundle.getActive() ? View.VISIBLE : View.GONE);
        if (bundle.getActive()) {
            statusView.setText(bundle.getStatus());
            // The four detail views are shown only while the state string equals "work".
            daysLeftView.setVisibility(bundle.getState().equals("work") ? View.VISIBLE : View.GONE);
            balanceView.setVisibility(bundle.getState().equals("work") ? View.VISIBLE : View.GONE);
            smsLeftView.setVisibility(bundle.getState().equals("work") ? View.VISIBLE : View.GONE);
            resumeView.setVisibility(bundle.getState().equals("work") ? View.VISIBLE : View.GONE);
            if (bundle.getActive()) {
                statusView.setText(bundle.getStatus());
                // A null days count shows the no-data text instead.
                daysLeftView.setText(bundle.getDays_left() != null ? String.format("%d %s", bundle.getDays_left(), getText(R.string.days_short)) : getString(R.string.no_data));
                smsLeftView.setText(bundle.getSms_left() != null ? String.valueOf(bundle.getSms_left()) : getString(R.string.no_data));
            }
        } else {
            // An empty period map leaves the offer texts unset. Otherwise all three keys must
            // exist, because a missing one gives null and getPrice then throws.
            if (bundle.getPeriod().size() > 0) {
                PaidBundlePeriod period3month = bundle.getPeriod().get("3month");
                PaidBundlePeriod period6month = bundle.getPeriod().get("6month");
                PaidBundlePeriod periodYear = bundle.getPeriod().get("year");
                // Each price is printed as the number followed by the currency text.
                price3MonthView.setText(String.format("%d %s", period3month.getPrice(), getString(R.string.rub)));
                price6MonthView.setText(String.format("%d %s", period6month.getPrice(), getString(R.string.rub)));
                priceYearView.setText(String.format("%d %s", periodYear.getPrice(), getString(R.string.rub)));
                // savings against buying the same time in 3-month periods
                savings6MonthView.setText(String.format("ВЫГОДА: %d %s", period3month.getPrice() * 2 - period6month.getPrice(), getString(R.string.rub)));
                // Example: with a 3-month price of 1000, a 6-month price of 1800 and a yearly
                // price of 3200, the savings shown are 2*1000-1800 = 200 and 4*1000-3200 = 800.
                savingsYearView.setText(String.format("ВЫГОДА: %d %s", period3month.getPrice() * 4 - periodYear.getPrice(), getString(R.string.rub)));
            }
        }
    }

    /**
     * Buys the 3-month period, then reloads the bundles in the success callback. The screen
     * refreshes from runtimeStorage, not from the callback argument.
     */
    public void buy3MonthPeriod() {
        PaidBundlePeriod period = bundle.getPeriod().get("3month");
        bundleInteractor.execute(new BuyBundleParam(period.getId(), device.getId()), baseResult -> {
            userInteractor.loadPaidBundles(device.getId(), paidBundles -> {
                bundle = runtimeStorage.getPaidBundles().get("vip");
                initToolbar();
                showSnackbar(getString(R.string.bundle_purchase));
                // After a purchase the buy button is disabled and dimmed to 20% opacity.
                buyButton.setEnabled(false);
                buyButton.setAlpha(0.2f);
            });
        });
    }

    /**
     * Same flow as buy3MonthPeriod with the "6month" period.
     */
    public void buy6MonthPeriod() {
        PaidBundlePeriod period = bundle.getPeriod().get("6month");
        bundleInteractor.execute(new BuyBundleParam(period.getId(), device.getId()), baseResult -> {
            userInteractor.loadPaidBundles(device.getId(), paidBundles -> {
                bundle = runtimeStorage.getPaidBundles().get("vip");
                initToolbar();
                showSnackbar(getString(R.string.bundle_purchase));
                buyButton.setEnabled(false);
                buyButton.setAlpha(0.2f);
            });
        });
    }

    /**
     * Same flow with the "year" period.
     */
    public void buyYearPeriod() {
        PaidBundlePeriod period = bundle.getPeriod().get("year");
        bundleInteractor.execute(new BuyBundleParam(period.getId(), device.getId()), baseResult -> {
            userInteractor.loadPaidBundles(device.getId(), paidBundles -> {
                bundle = runtimeStorage.getPaidBundles().get("vip");
                initToolbar();
                showSnackbar(getString(R.string.bundle_purchase));
                buyButton.setEnabled(false);
                buyButton.setAlpha(0.2f);
            });
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and the bundle lookup run before super.onCreate, so skipTheme is already
        // decided when the base class is created.
        PandoraApplication.getAppComponent().inject(this);
        bundle = runtimeStorage.getPaidBundles().get("vip");
        // skipTheme is set only when the bundle is inactive.
        if (!bundle.getActive())
            skipTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both interactors' subscriptions once the activity is destroyed.
        bundleInteractor.unsubscribe();
        userInteractor.unsubscribe();
    }

    public void openInfoPage() {
        // Opens the web screen with the locale-specific info page and the VIP title as extras.
        startActivity(WebActivity_.intentBuilder(PandoraVipActivity.this).intent().putExtra("ru.melritra.pandora.URI_EXTRA", infoUrl).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.vip_service)));
    }

    public void showCallDialog() {
        // The order of items sets the click position: 0, 1 and 2 map to the branches below.
        CharSequence[] items = {getString(R.string.technical_support), getString(R.string.pandora_entrance), getString(R.string.pandora_delivery)};
        AlertDialogs.Builder dialog = new AlertDialogs.Builder(PandoraVipActivity.this);
        dialog.setItems(items);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                // The call starts only when CALL_PHONE is granted. The result is observed on the
                // computation scheduler.
                dialogHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}).observeOn(Schedulers.computation()).subscribe(granted -> {
                    if (!granted)
                        return;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "+70000000001"))));
                });
            } else if (position == 1) {
                dialogHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}).observeOn(Schedulers.computation()).subscribe(granted -> {
                    if (!granted)
                        return;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "+70000000002"))));
                });
            } else if (position == 2) {
                dialogHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}).observeOn(Schedulers.computation()).subscribe(granted -> {
                    if (!granted)
                        return;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "+70000000003"))));
                });
            }
        });
        // Cancel just closes the dialog.
        dialog.setNegativeButton(android.R.string.cancel);
        dialog.create().show();
    }

    public void showContactDialog() {
        // Position 0 places a call and position 1 opens the callback request screen.
        CharSequence[] items = {getString(R.string.call_phone), getString(R.string.request_callback)};
        AlertDialogs.Builder dialog = new AlertDialogs.Builder(PandoraVipActivity.this);
        dialog.setItems(items);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                dialogHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}).observeOn(Schedulers.computation()).subscribe(granted -> {
                    if (!granted)
                        return;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", getString(R.string.company_phone_1)))));
                });
            } else if (position == 1) {
                // Passes a preset comment and the active bundle id to the callback request screen.
                startActivity(new Intent(getBaseContext(), RequestCallActivity_.class).putExtra("ru.melritra.pandora.COMMENT_EXTRA", getString(R.string.feedback_service_comment)).putExtra("ru.melritra.pandora.BUNDLE_ID_EXTRA", bundle.getActive_id()));
            }
        });
        dialog.setNegativeButton(android.R.string.cancel);
        dialog.create().show();
    }

}
