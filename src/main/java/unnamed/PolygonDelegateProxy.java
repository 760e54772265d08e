package unnamed;

import android.os.IBinder;

/**
 * Polygon delegate living in another process, reached through its binder.
 */
final class PolygonDelegateProxy extends BaseRemoteProxy implements PolygonDelegate {
    PolygonDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }
}
