/*
 * Client-side binder proxy registered under the IOnLocationChangeListener descriptor. Each
 * onLocationChanged call writes the Location into a request parcel and sends it as transaction
 * code 2.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC implementation of {@link LocationChangeListener}.
 */
public final class LocationChangeListenerProxy extends BaseRemoteProxy implements LocationChangeListener {

    LocationChangeListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
    }

    @Override
    public final void onLocationChanged(Location location) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        ParcelUtils.writeParcelable(obtainRequestParcel, location);
        // The transaction is one-way, so the call returns without waiting for the remote side.
        transactOneway(2, obtainRequestParcel);
    }
}
