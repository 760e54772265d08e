/*
 * Fills a PandoraManagerActivity's purchaseInteractor and bundleLoader fields through static
 * inject overloads chosen by argument type. The calls are independent and may come in either
 * order; a field stays as it was until its own overload runs.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import javax.inject.Provider;

public final class PandoraManagerActivityInjector {
    public PandoraManagerActivityInjector(
            Provider<DeviceApi> supertypeInjector,
            Provider<AppSession> appSession,
            Provider<Gson> gsonProvider,
            Provider<BundlePurchaser> purchaseInteractor,
            Provider<PaidBundleLoader> bundleLoader) {
    }

    public static void inject(PandoraManagerActivity instance, BundlePurchaser purchaseInteractor) {
        instance.purchaseInteractor = purchaseInteractor;
    }

    public static void inject(PandoraManagerActivity instance, PaidBundleLoader bundleLoader) {
        instance.bundleLoader = bundleLoader;
    }
}
