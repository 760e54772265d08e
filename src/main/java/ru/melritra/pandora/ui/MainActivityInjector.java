/*
 * Static setters place a connection monitor and a tracking monitor into MainActivity's fields. The
 * constructor takes providers for the component, session, Gson and both monitors but stores none
 * of them, so values reach the activity only through these setters.
 */
package ru.melritra.pandora.ui;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.ConnectionMonitor;
import javax.inject.Provider;
import unnamed.TrackingMonitor;

public final class MainActivityInjector {

    public MainActivityInjector(Provider<AppComponent> appComponentProvider,
                                 Provider<AppSession> appSessionProvider,
                                 Provider<Gson> gsonProvider,
                                 Provider<ConnectionMonitor> connectionMonitorProvider,
                                 Provider<TrackingMonitor> trackingMonitorProvider) {

    }

    public static void injectConnectionMonitor(MainActivity target, ConnectionMonitor connectionMonitor) {
        target.connectionMonitor = connectionMonitor;
    }

    public static void injectTrackingMonitor(MainActivity target, TrackingMonitor trackingMonitor) {
        target.trackingMonitor = trackingMonitor;
    }

}
