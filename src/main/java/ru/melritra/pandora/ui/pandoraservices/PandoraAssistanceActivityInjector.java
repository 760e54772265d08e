package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import unnamed.m60;

public final class PandoraAssistanceActivityInjector {
    /**
     * The providers are not stored. Each static inject overload sets exactly one field, and a
     * later call replaces the earlier value.
     */
    public PandoraAssistanceActivityInjector(m60<AppStorage> supertypeInjector, m60<AppSession> appSession, m60<Gson> gsonProvider, m60<BundlePurchaser> purchaseService, m60<PaidBundleLoader> periodService) {
    }

    public static void inject(PandoraAssistanceActivity instance, BundlePurchaser purchaseService) {
        instance.purchaseService = purchaseService;
    }

    public static void inject(PandoraAssistanceActivity instance, PaidBundleLoader periodService) {
        instance.periodService = periodService;
    }
}
