/*
 * Base for Binder client proxies. A subclass gets a request from obtainRequestParcel, which stamps
 * the interface descriptor, writes its arguments, and sends it through one of the two transact
 * helpers, both of which recycle the request parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseRemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BaseRemoteProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Returns the reply read past its exception header, and the caller owns it and must recycle
     * it. A RuntimeException from transact or readException recycles the reply before it is
     * rethrown.
     */
    protected final Parcel transactAndReadException(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Passes flag 0, so the call still waits for the remote side and rethrows any exception it
     * reported. Both parcels are recycled here.
     */
    protected final void transactOneway(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
