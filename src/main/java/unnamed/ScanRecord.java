package unnamed;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

/**
 * A parsed Bluetooth LE advertisement (see ScanRecordParser.parseScanRecord). Of its parts only the
 * manufacturer data, keyed by manufacturer id, is read by the app and kept.
 */
public class ScanRecord {
    private final SparseArray<byte[]> manufacturerData;

    public ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
                      Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel,
                      String deviceName, byte[] bytes) {
        this.manufacturerData = manufacturerData;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }
}
