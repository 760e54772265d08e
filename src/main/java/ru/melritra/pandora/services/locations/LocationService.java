/*
 * Started service that asks both the network and the GPS provider for location updates and posts
 * each received location on the event bus as a LocationUpdate tagged with its provider type.
 * onCreate obtains the location managers and registers both listeners. Each listener unregisters
 * itself after its first location, and the GPS listener also stops the service, so a network
 * location alone leaves the service running until GPS answers or the service is stopped from
 * outside. onDestroy removes both listeners.
 */
package ru.melritra.pandora.services.locations;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import ru.melritra.pandora.otto.events.global.LocationUpdate;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.LocationType;

public class LocationService extends Service {

    /**
     * A zero minimum time together with the 1-metre distances below lets the providers deliver the
     * first location as soon as they have one.
     */
    public final static long LOCATION_TIMER_PERIOD = 0;
    public final static float LOCATION_REFRESH_DISTANCE_NETWORK = 1.f;
    public final static float LOCATION_REFRESH_DISTANCE_GPS = 1.f;

    private LocationManager networkLocationManager;
    private LocationManager gpsLocationManager;

    /**
     * Acts once: the GPS location is the last one the service waits for, so the service ends right
     * after it is posted.
     */
    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            EventBus.getInstance().post(new LocationUpdate(LocationType.GPS, location));
            gpsLocationManager.removeUpdates(gpsListener);
            stopSelf();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    /**
     * Unregisters after its first location but leaves the service running, since the GPS listener
     * is still waiting.
     */
    private final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            EventBus.getInstance().post(new LocationUpdate(LocationType.NETWORK, location));
            networkLocationManager.removeUpdates(networkListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    /**
     * Both fields hold the same system LocationManager; any exception is logged and the method
     * still returns true.
     */
    public boolean initLocationManagers() {
        try {
            gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            networkLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        } catch (final Exception e) {
            ErrorLogger.logException(e, null);
        }
        return true;
    }

    public void startLocationUpdates() {
        try {
            // Each request has its own try block, so a failing network request does not skip the
            // GPS request.
            networkLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_TIMER_PERIOD, LOCATION_REFRESH_DISTANCE_NETWORK, networkListener);
        } catch (final Exception e) {
            ErrorLogger.logException(e, null);
        }
        try {
            gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,    LOCATION_TIMER_PERIOD, LOCATION_REFRESH_DISTANCE_GPS,     gpsListener);
        } catch (final Exception e) {
            ErrorLogger.logException(e, null);
        }
    }

    public void stopLocationUpdates() {
        try {
            networkLocationManager.removeUpdates(networkListener);
            gpsLocationManager.removeUpdates(gpsListener);
        } catch (final Exception e) {
            ErrorLogger.logException(e, null);
        }
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocationManagers();
        startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }
}
