/*
 * Binder stub for the maps IOnMyLocationClickListener descriptor: it reads a Location from each
 * incoming transaction and passes it to the subclass's onMyLocationClick().
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MyLocationClickListenerStub extends RemoteStub implements MyLocationClickListener {
    public MyLocationClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationClickListener");
    }

    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws
            RemoteException {
        // Any code other than 1 returns false as not handled; after the callback,
        // writeNoException() marks the reply as normal for the remote caller.
        if (code != 1) return false;
        onMyLocationClick(ParcelUtils.readParcelable(in, Location.CREATOR));
        out.writeNoException();
        return true;
    }
}
