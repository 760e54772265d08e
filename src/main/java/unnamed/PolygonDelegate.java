package unnamed;

import android.os.IInterface;

/**
 * Binder interface of a polygon on the map.
 */
public interface PolygonDelegate extends IInterface {
}
