package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.ServiceCentersLoader;
import unnamed.m60;

public final class ServiceCentersActivityInjector {
  /**
   * The constructor ignores its providers. The static inject method alone sets
   * serviceCenterPresenter.
   */
  public ServiceCentersActivityInjector(
      m60<AppStorage> supertypeInjector,
      m60<AppSession> appSession,
      m60<Gson> gsonProvider,
      m60<ServiceCentersLoader> serviceCenterPresenter) {

  }

  public static void inject(ServiceCentersActivity instance, ServiceCentersLoader serviceCenterPresenter) {
    instance.serviceCenterPresenter = serviceCenterPresenter;
  }
}
