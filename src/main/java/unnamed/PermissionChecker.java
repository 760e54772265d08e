package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

/**
 * Whether the Bluetooth LE permissions are worth asking for: the phone has a Bluetooth adapter
 * and supports Bluetooth LE.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean check(Activity activity) {
        return BluetoothAdapter.getDefaultAdapter() != null
                && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
