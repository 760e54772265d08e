/*
 * Sets the geocoder field of a CurrentTrackActivity through the static injectGeocoder. The
 * constructor takes four providers but keeps none of them.
 */
package ru.melritra.pandora.ui.history;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.Geocoder;
import javax.inject.Provider;
import com.squareup.otto.Bus;

public final class CurrentTrackActivityMembersInjector{

  public CurrentTrackActivityMembersInjector(Provider<Bus> supertypeInjector, Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider, Provider<Geocoder> geocoderProvider) {
  }

  public static void injectGeocoder(CurrentTrackActivity instance, Geocoder geocoder) {
    instance.geocoder = geocoder;
  }


}
