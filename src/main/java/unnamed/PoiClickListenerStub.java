/*
 * Binder stub registered under the IOnPoiClickListener descriptor that turns incoming transactions
 * into onPoiClick calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.PointOfInterest;

public abstract class PoiClickListenerStub extends RemoteStub implements PoiClickListener {
    public PoiClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 reads a PointOfInterest through its CREATOR, calls onPoiClick, writes a
        // no-exception reply and returns true; any other code returns false as not handled here.
        switch (code) {
            case 1:
                onPoiClick(ParcelUtils.readParcelable(data, PointOfInterest.CREATOR));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
