/*
 * Sets the geocoder field of a DeviceEventDetailActivity through the static injectGeocoder. The
 * constructor accepts four providers and stores none of them.
 */
package ru.melritra.pandora.ui.history;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.Geocoder;
import javax.inject.Provider;
import com.squareup.otto.Bus;

public final class DeviceEventDetailActivityMembersInjector{

  public DeviceEventDetailActivityMembersInjector(Provider<Bus> supertypeInjector, Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider, Provider<Geocoder> geocoderProvider) {
  }

  public static void injectGeocoder(DeviceEventDetailActivity instance, Geocoder geocoder) {
    instance.geocoder = geocoder;
  }


}
