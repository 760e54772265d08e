package ru.melritra.pandora.ui;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.ConnectionMonitor;
import unnamed.ProfileData;
import unnamed.ProfileInteractor;
import javax.inject.Provider;
import unnamed.TrackingMonitor;

/**
 * Static setters that assign ProfileActivity's data, interactor and monitor fields. Each call
 * overwrites the previous value, so call them before the activity reads those fields.
 */
public final class ProfileActivityInjector {

    public ProfileActivityInjector(Provider<AppComponent> appComponentProvider,
                                   Provider<AppSession> appSessionProvider,
                                   Provider<Gson> gsonProvider,
                                    Provider<ConnectionMonitor> connectionMonitorProvider,
                                    Provider<ProfileInteractor> profileInteractorProvider,
                                    Provider<TrackingMonitor> trackingMonitorProvider,
                                    Provider<ProfileData> profileDataProvider) {

    }

    /**
     * The value is stored as given; a null here leaves the field null.
     */
    public static void injectProfileData(ProfileActivity target, ProfileData profileData) {
        target.profileData = profileData;
    }

    public static void injectConnectionMonitor(ProfileActivity target, ConnectionMonitor connectionMonitor) {
        target.connectionMonitor = connectionMonitor;
    }

    public static void injectProfileInteractor(ProfileActivity target, ProfileInteractor profileInteractor) {
        target.profileInteractor = profileInteractor;
    }

    public static void injectTrackingMonitor(ProfileActivity target, TrackingMonitor trackingMonitor) {
        target.trackingMonitor = trackingMonitor;
    }

}
