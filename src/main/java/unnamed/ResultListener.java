package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface. A RemoteException signals a failed cross-process delivery.
 */
public interface ResultListener extends IInterface {
    void onResult(ResultData resultData) throws RemoteException;
}
