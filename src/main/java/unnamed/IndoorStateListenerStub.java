/*
 * Takes incoming binder transactions for an indoor-state listener and turns them into calls on the
 * abstract listener methods that subclasses implement.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzq;

public abstract class IndoorStateListenerStub extends RemoteStub implements IndoorBuildingListener {
    public IndoorStateListenerStub() {
        super("com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 calls onIndoorBuildingFocused, and code 2 passes zzq.zzb of the binder read from
        // data. Any other code returns false, so the transaction counts as not handled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            onIndoorBuildingActivated(zzq.zzb(data.readStrongBinder()));
        } else {
            onIndoorBuildingFocused();
        }
        // Writes the no-exception marker that the caller reads as success.
        reply.writeNoException();
        return true;
    }
}
