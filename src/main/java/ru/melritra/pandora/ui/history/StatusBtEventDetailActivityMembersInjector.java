/*
 * Provides a static setter that assigns the given Geocoder to a StatusBTEventDetailActivity's
 * geocoder field; the constructor accepts providers for a bus, session, Gson and geocoder but
 * keeps none of them.
 */
package ru.melritra.pandora.ui.history;

import com.google.gson.Gson;

import unnamed.AppSession;
import com.squareup.otto.Bus;
import unnamed.Geocoder;
import javax.inject.Provider;

public final class StatusBtEventDetailActivityMembersInjector {

    public StatusBtEventDetailActivityMembersInjector(Provider<Bus> provider, Provider<AppSession> provider2, Provider<Gson> provider3, Provider<Geocoder> provider4) {
    }

    public static void injectEventDetail(StatusBTEventDetailActivity statusBTEventDetailActivity, Geocoder geocoder) {
        statusBTEventDetailActivity.geocoder = geocoder;
    }
}
