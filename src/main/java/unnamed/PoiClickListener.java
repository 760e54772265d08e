package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.PointOfInterest;

/**
 * Binder callback for a click on a point of interest.
 */
public interface PoiClickListener extends IInterface {
    void onPoiClick(PointOfInterest pointOfInterest) throws RemoteException;
}
