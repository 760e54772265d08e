/*
 * Binder interface for indoor building focus and activation callbacks; either call may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzr;

public interface IndoorBuildingListener extends IInterface {
    void onIndoorBuildingFocused() throws RemoteException;

    void onIndoorBuildingActivated(zzr indoorBuilding) throws RemoteException;
}
