package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * This is a binder interface, so either callback may throw RemoteException when the remote side
 * fails.
 */
public interface IndoorBuildingListener extends IInterface {
    void onIndoorBuildingFocused() throws RemoteException;

    void onIndoorBuildingActivated(IndoorBuilding indoorBuilding) throws RemoteException;
}
