/*
 * Binder interface for a remote object that can be activated, named, versioned and compared with
 * another; every call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IActivatable extends IInterface {
    void activate() throws RemoteException;

    String getName() throws RemoteException;

    String getShortName() throws RemoteException;

    int getVersionCode() throws RemoteException;

    boolean matches(IActivatable iactivatable) throws RemoteException;
}
