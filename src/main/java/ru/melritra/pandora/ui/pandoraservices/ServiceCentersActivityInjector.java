/*
 * Gives a ServiceCentersActivity its ServiceCentersLoader by assigning it to the
 * serviceCenterPresenter field. The static inject method does nothing else, so it must run before
 * the activity first reads that field.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.ServiceCentersLoader;
import javax.inject.Provider;

public final class ServiceCentersActivityInjector {
  public ServiceCentersActivityInjector(
      Provider<DeviceApi> supertypeInjector,
      Provider<AppSession> appSession,
      Provider<Gson> gsonProvider,
      Provider<ServiceCentersLoader> serviceCenterPresenter) {

  }

  public static void inject(ServiceCentersActivity instance, ServiceCentersLoader serviceCenterPresenter) {
    instance.serviceCenterPresenter = serviceCenterPresenter;
  }
}
