/*
 * Lists the navigation service options and lets the user either buy a period of the "nav" paid
 * bundle or move to the offer screen for the SMART tariff. onCreate injects dependencies and reads
 * the "nav" group from runtimeStorage. initToolbar runs once the layout is bound and wires up the
 * list, its divider and the adapter listener that drives both flows. A purchase goes through
 * buyPresenter, then bundlesPresenter reloads the bundles, a snackbar confirms the purchase and
 * the screen closes three seconds later.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.PaidBundlePeriod;
import ru.melritra.pandora.ui.pandoraservices.sputnik.PandoraSputnikOfertaActivity_;

import unnamed.AlertDialogs;
import unnamed.AnimationResolver;
import unnamed.BundlePurchaser;
import unnamed.HorizontalDividerDecoration;
import unnamed.PaidBundleLoader;
import unnamed.PhotoStorage;
import unnamed.ServicesAdapter;
import unnamed.StringResources;

/**
 * Активность отображения тарифных планов и возможности покупки
 *
 */
public class Nav08CompareTariffActivity extends BaseActivity {

    /**
     * Bound from the layout before initToolbar runs, and initToolbar uses it straight away.
     */
    protected RecyclerView recyclerView;

    private ServicesAdapter adapter;
    private PaidBundleGroup bundleGroup;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // A vertical linear layout stacks the options one per row, and the divider decoration
        // added next separates the rows.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        // The divider color comes from a theme attribute resolved against this activity, so it
        // follows the active theme.
        recyclerView.addItemDecoration(new HorizontalDividerDecoration.Builder(this)
                .color(ContextCompat.getColor(this, AnimationResolver.resolve(R.attr.servicesDividerColor, this)))
                .sizeResId(R.dimen.boss_divider_size)
                .marginResId(R.dimen.boss_divider_margin, R.dimen.boss_divider_margin)
                .build());

        adapter = new ServicesAdapter();
        adapter.setListener(new ServicesAdapter.OptionListener() {
            @Override
            public void onEntrySelected(String title, String description) {
                // Tapping an entry only shows its title and description in a cancelable dialog
                // with an OK button; nothing is bought here.
                AlertDialogs.Builder dialog = new AlertDialogs.Builder(Nav08CompareTariffActivity.this);
                dialog.setTitle(title);
                dialog.setMessage(description);
                dialog.setCancelable(true);
                dialog.setPositiveButton(android.R.string.ok);
                dialog.show();
            }

            @Override
            public void onSideSelected(int id) {
                // Side id 1 stores in runtimeStorage a PhotoStorage with the SMART tariff name and
                // the Nav08 flag set, then opens the offer screen, which can read it from there;
                // every other id opens the period picker.
                if (id == 1) {
                    PhotoStorage status = new PhotoStorage();
                    status.setTariffName("Маяк-SMART");
                    status.setNav08(true);

                    runtimeStorage.setPhotoStorage(status);
                    startActivity(PandoraSputnikOfertaActivity_.builder(Nav08CompareTariffActivity.this).intent());
                } else {

                    final List<String> options = new ArrayList<>();

                    // Adds one row per period in the map's iteration order; a price of 300 gives
                    // "300 <rubles> / <period label>", where the label is looked up through the
                    // "period_<key>_label" resource pattern.
                    for (Map.Entry<String, PaidBundlePeriod> entry : bundleGroup.getPeriod().entrySet()) {
                        options.add(String.format("%d %s / %s", entry.getValue().getPrice(), getString(R.string.currency_rub), StringResources.getFormatted("period_%s_label", new Object[]{entry.getKey()}, getApplicationContext())));
                    }

                    final AlertDialogs.Builder dialog = new AlertDialogs.Builder(Nav08CompareTariffActivity.this)
                            .setTitle(getString(R.string.dialog_select_period_title))
                            .setItems(options)
                            .setSingleChoiceItems(-1, (dialog1, itemView, which, text) -> {
                                // Maps the chosen row back to a period by its position in
                                // values(), which matches the row order because both walk the same
                                // map; with two periods, row 1 buys the second value.
                                PaidBundlePeriod period = new ArrayList<>(bundleGroup.getPeriod().values()).get(which);

                                // Only the success callback is handled here, and the result of the
                                // bundle reload is ignored.
                                buyPresenter.execute(new BuyBundleParam(period.getId(), device.getId()), result -> {
                                    bundlesPresenter.loadPaidBundles(device.getId(), paidBundleGroups -> {
                                        // ignored
                                    });

                                    showSnackbar(getString(R.string.snackbar_purchase_succeed));
                                    // The 3000 ms delay on the main looper leaves time for the
                                    // snackbar to show before finish.
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(Nav08CompareTariffActivity.this::finish, 3000);
                                });

                                return true;
                            })
                            .setPositiveButton(android.R.string.ok)
                            .setNegativeButton(android.R.string.cancel);

                    dialog.build().show();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Inject
    BundlePurchaser buyPresenter;

    @Inject
    PaidBundleLoader bundlesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it while it initializes.
        this.skipTheme = true;

        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate so it replaces whatever value the base left, and onPause
        // clears it again.
        this.pinEnabled = false;

        PandoraApplication.getAppComponent().inject(this);

        // Read after injection, and the period picker assumes this group is present when the user
        // picks a side other than 1.
        bundleGroup = runtimeStorage.getBundles().get("nav");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both presenters are released after the base teardown.
        buyPresenter.destroy();
        bundlesPresenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pinEnabled = false;
    }
}
