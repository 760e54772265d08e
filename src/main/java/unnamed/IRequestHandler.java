package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that carries a ResultData, and it can throw RemoteException.
 */
public interface IRequestHandler extends IInterface {
    void onResult(ResultData resultdata) throws RemoteException;
}
