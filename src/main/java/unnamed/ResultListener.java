/*
 * Binder interface through which a remote side delivers a Status result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface ResultListener extends IInterface {
    void onResult(Status resultData) throws RemoteException;
}
