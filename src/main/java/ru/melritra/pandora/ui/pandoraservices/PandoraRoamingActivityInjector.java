/*
 * Static inject overloads store a BundlePurchaser and a PaidBundleLoader in a
 * PandoraRoamingActivity's purchaseInteractor and bundleLoader fields. Each assigns its argument
 * directly, so a second call with the same type replaces the first, and a null argument is stored
 * as is.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import javax.inject.Provider;

public final class PandoraRoamingActivityInjector {
    public PandoraRoamingActivityInjector(
            Provider<DeviceApi> supertypeInjector,
            Provider<AppSession> appSession,
            Provider<Gson> gsonProvider,
            Provider<BundlePurchaser> purchaseInteractor,
            Provider<PaidBundleLoader> bundleLoader) {
    }

    public static void inject(PandoraRoamingActivity instance, BundlePurchaser purchaseInteractor) {
        instance.purchaseInteractor = purchaseInteractor;
    }

    public static void inject(PandoraRoamingActivity instance, PaidBundleLoader bundleLoader) {
        instance.bundleLoader = bundleLoader;
    }
}
