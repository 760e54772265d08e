/*
 * Supplies an AddSystemActivity with two collaborators through static inject overloads, one for
 * the BundlePurchaser and one for the PaidBundleLoader2. Each overload sets only its own field, so
 * both must be called to fill the activity.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader2;
import javax.inject.Provider;

public final class AddSystemActivityInjector {
    public AddSystemActivityInjector(
            Provider<DeviceApi> supertypeInjector,
            Provider<AppSession> appSession,
            Provider<Gson> gsonProvider,
            Provider<PaidBundleLoader2> bundleLoader,
            Provider<BundlePurchaser> bundlePurchaser) {
    }

    public static void inject(AddSystemActivity instance, BundlePurchaser bundlePurchaser) {
        instance.bundlePurchaser = bundlePurchaser;
    }

    public static void inject(AddSystemActivity instance, PaidBundleLoader2 bundleLoader) {
        instance.bundleLoader = bundleLoader;
    }
}
