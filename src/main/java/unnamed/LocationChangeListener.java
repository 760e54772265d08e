package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback for a new location from a location source.
 */
public interface LocationChangeListener extends IInterface {
    void onLocationChanged(Location location) throws RemoteException;
}
