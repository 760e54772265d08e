/*
 * Binder proxy that maps each call to a numbered transaction: getName 1, getShortName 2, activate
 * 3, matches 4 and getVersionCode 5. Each request carries only the descriptor token, except
 * matches, which also writes the other object as a strong interface. Each method that returns a
 * value reads it from the reply and then recycles that reply itself.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IndoorLevelDelegateProxy extends BaseRemoteProxy implements IActivatable {
    IndoorLevelDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
    }

    @Override
    public final void activate() throws RemoteException {
        // activate reads no result, so it uses the helper that recycles the reply on its own.
        transactOneway(3, obtainRequestParcel());
    }

    @Override
    public final String getName() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(1, obtainRequestParcel());
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    @Override
    public final String getShortName() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(2, obtainRequestParcel());
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    @Override
    public final boolean matches(IActivatable iActivatable) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        ParcelUtils.writeStrongInterface(obtainRequestParcel, iActivatable);
        // The remote side decides whether the two match, and the reply's boolean is decoded by
        // ParcelUtils.readBoolean.
        Parcel transactAndReadException = transactAndReadException(4, obtainRequestParcel);
        boolean result = ParcelUtils.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return result;
    }

    @Override
    public final int getVersionCode() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(5, obtainRequestParcel());
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }
}
