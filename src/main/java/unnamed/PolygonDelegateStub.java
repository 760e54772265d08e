/*
 * Resolves a binder to a PolygonDelegate. asInterface returns null for a null binder and the local
 * object when the binder lives in this process; otherwise it returns a PolygonDelegateProxy
 * wrapping the binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base class for Polygon delegates.
 */
public abstract class PolygonDelegateStub extends RemoteStub implements PolygonDelegate {

    public static PolygonDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        if (iInterface instanceof PolygonDelegate) {
            return (PolygonDelegate) iInterface;
        }
        return new PolygonDelegateProxy(binder);
    }

    protected PolygonDelegateStub() {
        super(null);
    }
}
