/*
 * Two static inject overloads write a BundlePurchaser and a PaidBundleLoader into a
 * PandoraAssistanceActivity's purchaseService and periodService fields. Java picks the overload by
 * the static type of the second argument, and each call touches only its own field.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.BundlePurchaser;
import unnamed.PaidBundleLoader;
import javax.inject.Provider;

public final class PandoraAssistanceActivityInjector {
    public PandoraAssistanceActivityInjector(Provider<DeviceApi> supertypeInjector, Provider<AppSession> appSession, Provider<Gson> gsonProvider, Provider<BundlePurchaser> purchaseService, Provider<PaidBundleLoader> periodService) {
    }

    public static void inject(PandoraAssistanceActivity instance, BundlePurchaser purchaseService) {
        instance.purchaseService = purchaseService;
    }

    public static void inject(PandoraAssistanceActivity instance, PaidBundleLoader periodService) {
        instance.periodService = periodService;
    }
}
