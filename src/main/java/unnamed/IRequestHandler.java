/*
 * Binder callback that receives a Play services Status as a request's result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface IRequestHandler extends IInterface {
    void onResult(Status resultdata) throws RemoteException;
}
