package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import unnamed.m60;

public final class PandoraRoamingActivityInjector {
    /**
     * None of the providers is kept. Each static inject overload assigns a single field, and
     * repeated calls overwrite it.
     */
    public PandoraRoamingActivityInjector(
            m60<AppStorage> supertypeInjector,
            m60<AppSession> appSession,
            m60<Gson> gsonProvider,
            m60<BundlePurchaser> purchaseInteractor,
            m60<PaidBundleLoader> bundleLoader) {
    }

    public static void inject(PandoraRoamingActivity instance, BundlePurchaser purchaseInteractor) {
        instance.purchaseInteractor = purchaseInteractor;
    }

    public static void inject(PandoraRoamingActivity instance, PaidBundleLoader bundleLoader) {
        instance.bundleLoader = bundleLoader;
    }
}
