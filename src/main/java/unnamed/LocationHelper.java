/*
 * Returns the most recent cached fix across the enabled location providers, without asking for a
 * new one.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The phone's last known position.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /**
     * The newest last known fix of the enabled providers; null without location permission or
     * without any fix.
     */
    public static Location getLastLocation(Context context) {
        // Either fine or coarse permission is enough. With neither, null is returned before the
        // location manager is touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers. Each one's cached fix is compared by
        // getTime and the newest is kept, so a network fix from a minute ago beats a GPS fix from
        // an hour ago.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return best;
    }
}
