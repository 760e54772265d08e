package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import unnamed.m60;

public final class PandoraVipActivityInjector {
    /**
     * The providers are accepted but not stored. Each static inject overload sets one field, and
     * the last call wins.
     */
    public PandoraVipActivityInjector(
            m60<AppStorage> supertypeInjector,
            m60<AppSession> appSession,
            m60<Gson> gsonProvider,
            m60<BundlePurchaser> bundleInteractor,
            m60<PaidBundleLoader> userInteractor) {

    }

    public static void inject(PandoraVipActivity instance, BundlePurchaser bundleInteractor) {
        instance.bundleInteractor = bundleInteractor;
    }

    public static void inject(PandoraVipActivity instance, PaidBundleLoader userInteractor) {
        instance.userInteractor = userInteractor;
    }
}
