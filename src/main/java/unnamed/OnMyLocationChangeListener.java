package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder callback for a change of the my-location position; the location comes wrapped.
 */
public interface OnMyLocationChangeListener extends IInterface {
    void onMyLocationChanged(IObjectWrapper location) throws RemoteException;
}
