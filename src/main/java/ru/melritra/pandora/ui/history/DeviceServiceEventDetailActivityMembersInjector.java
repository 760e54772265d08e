/*
 * Stores a GeoZoneInteractor in the geoZoneInteractor field of a DeviceServiceEventDetailActivity
 * through the static injectPresenter. The constructor receives four providers and keeps none of
 * them.
 */
package ru.melritra.pandora.ui.history;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.GeoZoneInteractor;
import javax.inject.Provider;
import com.squareup.otto.Bus;

public final class DeviceServiceEventDetailActivityMembersInjector{

  public DeviceServiceEventDetailActivityMembersInjector(Provider<Bus> supertypeInjector, Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider, Provider<GeoZoneInteractor> geoZoneInteractorProvider) {
  }

  public static void injectPresenter(DeviceServiceEventDetailActivity instance, GeoZoneInteractor geoZoneInteractor) {
    instance.geoZoneInteractor = geoZoneInteractor;
  }


}
