/*
 * Lists the paid services for the current device in a pull-to-refresh list and opens the chosen
 * service's screen. onCreate creates the adapter, has the app component inject the presenter and
 * shows a non-cancelable loading dialog. bindView, called once the views are bound, attaches the
 * adapter and loads the device's paid bundles, building the menu from the account's bundle groups
 * when that load returns. The dialog and refresh spinner are stopped when a load finishes and in
 * handleError, and onDestroy releases the presenter.
 */
package ru.melritra.pandora.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.ui.pandoraservices.AddBalanceActivity_;
import ru.melritra.pandora.ui.pandoraservices.AddSystemActivity_;
import ru.melritra.pandora.ui.pandoraservices.PandoraAssistanceActivity_;
import ru.melritra.pandora.ui.pandoraservices.PandoraManagerActivity_;
import ru.melritra.pandora.ui.pandoraservices.PandoraRoamingActivity_;
import ru.melritra.pandora.ui.pandoraservices.PandoraSputnikActivity_;
import ru.melritra.pandora.ui.pandoraservices.PandoraVipActivity_;
import ru.melritra.pandora.ui.pandoraservices.insurance.PandoraInsuranceIntroActivity_;
import ru.melritra.pandora.ui.pandoraservices.nav08.Nav08CompareTariffActivity_;
import ru.melritra.pandora.ui.pandoraservices.nav08.PandoraNavActivity_;
import ru.melritra.pandora.ui.pandoraservices.nav08.PandoraNavSmartActivity_;
import ru.melritra.pandora.ui.pandoraservices.senddocs.PandoraSendDocsActivity_;
import ru.melritra.pandora.ui.pandoraservices.sputnik.PandoraSputnikIntroActivity_;

import unnamed.MenuEntry;
import unnamed.MenuListAdapter;
import unnamed.PaidBundleLoader;
import unnamed.ThemeUtils;

public class ServicesFragment extends DeviceFragment2
{
    /**
     * Set by dependency injection in onCreate. bindView and onDestroy both need it non-null.
     */
    PaidBundleLoader presenter;
    private MenuListAdapter adapter;
    /**
     * Shown from onCreate until a bundle load or handleError dismisses it. The user cannot cancel
     * it.
     */
    private ProgressDialog loadingDialog2;
    ListView listView;
    SwipeRefreshLayout refreshLayout;


    /**
     * Reads the account held in runtimeStorage, so it runs after the paid bundles have loaded.
     * Entries appear in a fixed order, balance first and add-system last, and each holds the
     * intent its row opens.
     */
    private void buildMenu()
    {
        // The subtitle is the balance and the currency string joined by a space, e.g. a balance of
        // 150 gives "150" followed by the currency text.
        this.adapter.add(
                new MenuEntry(
                        ThemeUtils.resolveAttr(R.attr.ic_balance, this.getContext()),
                        R.string.title_add_balance,
                        String.format("%s %s", this.runtimeStorage.getAccount().getBalance(), getString(R.string.rub)),
                        AddBalanceActivity_.builder(this)
                                .build()
                )
        );

        final PaidBundleGroup paidBundleGroup = this.runtimeStorage.getAccount().getPaidBundleGroup("sputnik");

        // A missing or inactive sputnik group opens the intro screen instead of the service
        // screen.
        adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_sputnik, this.getContext()), R.string.service_sputnik, null,
                paidBundleGroup != null && paidBundleGroup.getActive() ? PandoraSputnikActivity_.builder(this).build() : PandoraSputnikIntroActivity_.intentBuilder(this).build()
        ));

        final PaidBundleGroup paidBundleGroup1 = this.runtimeStorage.getAccount().getPaidBundleGroup("nav");
        final PaidBundleGroup paidBundleGroup2 = this.runtimeStorage.getAccount().getPaidBundleGroup("nav-smart");
        // Later checks override earlier ones, so nav beats nav-smart and the tariff comparison is
        // the fallback. With both groups active the entry opens PandoraNavActivity_. With only
        // nav-smart active it opens PandoraNavSmartActivity_.
        Intent intent = Nav08CompareTariffActivity_.builder(this).build();
        if (paidBundleGroup2 != null && paidBundleGroup2.getActive())
        {
            intent = PandoraNavSmartActivity_.builder(this).build();
        }
        if (paidBundleGroup1 != null && paidBundleGroup1.getActive())
        {
            intent = PandoraNavActivity_.builder(this).build();
        }

        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_security, this.getContext()), R.string.nav08, null, intent));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_info, this.getContext()), R.string.vip, null, PandoraVipActivity_.builder(this).build()));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_roaming, this.getContext()), R.string.roaming, null, PandoraRoamingActivity_.builder(this).build()));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_person_plus, this.getContext()), R.string.pandora_manager, null, PandoraManagerActivity_.builder(this).build()));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_assistant, this.getContext()), R.string.assitance, null, PandoraAssistanceActivity_.builder(this).build()));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_send_docs, this.getContext()), R.string.send_docs, null, PandoraSendDocsActivity_.builder(this).build()));
        // The insurance request flow ends back on this tab, as the Sputnik one does.
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_info, this.getContext()), R.string.service_insurance, null, new Intent(getActivity(), PandoraInsuranceIntroActivity_.class)));
        this.adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.ic_add_system, this.getContext()), R.string.service_add, null, AddSystemActivity_.builder(this).build()));
        // Needed so the list redraws with the entries just added.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void handleError()
    {
        this.loadingDialog2.dismiss();
        this.refreshLayout.setRefreshing(false);
    }

    public void bindView()
    {
        this.listView.setAdapter(this.adapter);
        // Each row starts the intent stored in its own entry, looked up by position in the
        // adapter.
        this.listView.setOnItemClickListener((parent, view, position, id) -> startActivity(adapter.getItem(position).getIntent()));
        this.loadingDialog2.show();
        // The menu is built only in this first load's callback, so a pull-to-refresh does not add
        // the entries a second time.
        this.presenter.loadPaidBundles(Long.valueOf(this.device.getId()), result -> {
            buildMenu();
            loadingDialog2.dismiss();
            refreshLayout.setRefreshing(false);
        });
        // Reloads the bundles and stops both indicators when the call returns.
        this.refreshLayout.setOnRefreshListener(() -> presenter.loadPaidBundles(Long.valueOf(device.getId()), result -> {
            loadingDialog2.dismiss();
            refreshLayout.setRefreshing(false);
        }));
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.adapter = new MenuListAdapter(this.getActivity());
        PandoraApplication.getAppComponent().inject(this);
        this.loadingDialog2 = new ProgressDialog(this.getActivity());
        this.loadingDialog2.setMessage(this.getString(R.string.loading));
        this.loadingDialog2.setCancelable(false);
        this.loadingDialog2.show();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // The dialog is dismissed here as well, in case no load ever finished.
        this.presenter.release();
        this.loadingDialog2.dismiss();
    }
}
