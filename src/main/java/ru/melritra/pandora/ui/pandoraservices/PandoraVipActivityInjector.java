/*
 * Static inject overloads put a BundlePurchaser into a PandoraVipActivity's bundleInteractor field
 * and a PaidBundleLoader into its userInteractor field. The compile-time type of the second
 * argument picks the overload, and each call leaves the other field untouched.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import javax.inject.Provider;

public final class PandoraVipActivityInjector {
    public PandoraVipActivityInjector(
            Provider<DeviceApi> supertypeInjector,
            Provider<AppSession> appSession,
            Provider<Gson> gsonProvider,
            Provider<BundlePurchaser> bundleInteractor,
            Provider<PaidBundleLoader> userInteractor) {

    }

    public static void inject(PandoraVipActivity instance, BundlePurchaser bundleInteractor) {
        instance.bundleInteractor = bundleInteractor;
    }

    public static void inject(PandoraVipActivity instance, PaidBundleLoader userInteractor) {
        instance.userInteractor = userInteractor;
    }
}
