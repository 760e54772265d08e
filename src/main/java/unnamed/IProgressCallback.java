/*
 * Binder callback told when a remote operation finishes or is cancelled.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IProgressCallback extends IInterface {
    void onFinish() throws RemoteException;

    void onCancel() throws RemoteException;
}
