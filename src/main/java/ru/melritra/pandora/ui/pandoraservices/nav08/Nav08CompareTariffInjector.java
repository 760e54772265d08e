/*
 * Assigns a bundle loader and a purchase helper to fields of Nav08CompareTariffActivity through
 * two static setters called once per target. The constructor accepts five providers but keeps
 * none, so these setters do all the assigning.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import unnamed.PandoraApi;
import javax.inject.Provider;

/**
 * Sets the injected fields of {@link Nav08CompareTariffActivity}.
 */
public final class Nav08CompareTariffInjector {
    public Nav08CompareTariffInjector(Provider<PandoraApi> pandoraApiProvider,
            Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider,
            Provider<BundlePurchaser> buyPresenterProvider,
            Provider<PaidBundleLoader> paidBundleLoaderProvider) {
    }

    /**
     * Writes the loader straight into the target's field, replacing any earlier value; target must
     * not be null.
     */
    public static void injectBundlesPresenter(Nav08CompareTariffActivity target,
            PaidBundleLoader bundlesPresenter) {
        target.bundlesPresenter = bundlesPresenter;
    }

    /**
     * Same pattern as injectBundlesPresenter, for the purchase helper field.
     */
    public static void injectBuyPresenter(Nav08CompareTariffActivity target,
            BundlePurchaser buyPresenter) {
        target.buyPresenter = buyPresenter;
    }
}
