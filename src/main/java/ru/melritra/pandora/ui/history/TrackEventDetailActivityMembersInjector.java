/*
 * Offers two static setters that write a Geocoder and a TrackInteractor straight into the matching
 * fields of a TrackEventDetailActivity. The setters are independent, so either can be called alone
 * and in any order.
 */
package ru.melritra.pandora.ui.history;

import com.google.gson.Gson;

import unnamed.AppSession;
import com.squareup.otto.Bus;
import unnamed.Geocoder;
import javax.inject.Provider;
import unnamed.TrackInteractor;

public final class TrackEventDetailActivityMembersInjector {

    public TrackEventDetailActivityMembersInjector(Provider<Bus> provider, Provider<AppSession> provider2, Provider<Gson> provider3, Provider<TrackInteractor> provider4, Provider<Geocoder> provider5) {
    }

    public static void injectTrackDetail(TrackEventDetailActivity trackEventDetailActivity, Geocoder geocoder) {
        trackEventDetailActivity.geocoder = geocoder;
    }

    /**
     * Sets only the trackInteractor field; the geocoder field is set separately by
     * injectTrackDetail.
     */
    public static void injectTrackLocation(TrackEventDetailActivity trackEventDetailActivity, TrackInteractor trackInteractor) {
        trackEventDetailActivity.trackInteractor = trackInteractor;
    }
}
