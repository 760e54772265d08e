/* Stand-in (test side) for the smart watch, a device; see the class comment. */
package stub.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in smart watch for the tests (no real watch or radio on the host). It speaks the bonded link
 * of the watch protocol as the app's Javadoc describes it (BluetoothCommand, NotificationCommand):
 * frames of 0x02, the body length (2 bytes, little-endian), the command, [a 2-byte response code
 * when the command's high bit is set, not counted in the length], the body, then a CRC-16/CCITT
 * (2 bytes, little-endian) of everything after the 0x02. The watch answers the identify command
 * (0x02) with 0x82 and code 0 and every frame with "ready" (0x10, 0x26). It advertises to LE scans,
 * accepts the bond, offers its GATT services and sends button (0x10 command + parameter), alarm
 * button (0x11 code), battery (Battery Level) and find (Immediate Alert write) frames.
 * The nested shadows play what Robolectric's Bluetooth shadows leave out of the phone's stack
 * (bonding, service-added and descriptor-write callbacks, writes reaching the watch); tests add
 * them with {@code @Config(shadows = {Watch.Device.class, Watch.Gatt.class, Watch.GattServer.class})}.
 */
public final class Watch {
    private static final String BASE = "-cb9e-c5be-2316-6278917f8a2f";
    private static final UUID BONDED_SERVICE = UUID.fromString("0000004" + BASE);
    private static final UUID BONDED_NOTIFY = UUID.fromString("00004001" + BASE);
    private static final UUID BONDED_WRITE = UUID.fromString("00004002" + BASE);
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
    private static final UUID IMMEDIATE_ALERT = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    private static final UUID ALERT_LEVEL = UUID.fromString("00002A06-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static Watch current;

    private final BluetoothDevice device;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final List<byte[]> frames = new ArrayList<>();
    private final BluetoothGattCharacteristic notify = characteristic(BONDED_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic battery = characteristic(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private BluetoothGatt gatt;
    private BluetoothGattServer phoneServer;

    /** A watch in range, not yet bonded; Bluetooth on the phone is switched on. */
    public Watch(String address, String name) {
        current = this;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Sends one advertisement to every LE scan running on the phone. */
    public void advertise() {
        byte[] name = device.getName().getBytes(Charset.forName("US-ASCII"));
        byte[] data = new byte[name.length + 2];
        data[0] = (byte) (name.length + 1);
        data[1] = 0x09; // complete local name
        System.arraycopy(name, 0, data, 2, name.length);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, data));
        ScanResult result = new ScanResult(device, record, -60, System.nanoTime());
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A watch key: command and parameter (1 reject the call, parameter 1 with the auto reply; 7 SOS). */
    public void press(int command, int parameter) {
        send(frame(0x10, command, parameter));
    }

    /** An alarm key: the car command code to run. */
    public void pressAlarm(int code) {
        send(frame(0x11, code));
    }

    /** The watch reports its battery level in percent. */
    public void reportBattery(int level) {
        battery.setValue(new byte[]{(byte) level});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, battery);
    }

    /** The watch looks for the phone: it writes a medium alert to the phone's Immediate Alert service. */
    public void findPhone() {
        BluetoothGattCharacteristic level = phoneServer.getService(IMMEDIATE_ALERT).getCharacteristic(ALERT_LEVEL);
        shadowOf(phoneServer).notifyOnCharacteristicWriteRequest(device, 1, level, false, false, 0, new byte[]{0x02});
    }

    /** The texts of the last notification frame (command 0x03) with this code, or null. */
    public List<String> notification(int code) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            byte[] f = frames.get(i);
            if (f[3] == 0x03 && ((f[4] & 0xff) | (f[5] & 0xff) << 8) == code) {
                String body = new String(f, 6, f.length - 8, Charset.forName("windows-1251"));
                return Arrays.asList(body.split("\0"));
            }
        }
        return null;
    }

    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService bonded = new BluetoothGattService(BONDED_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        bonded.addCharacteristic(notify);
        bonded.addCharacteristic(characteristic(BONDED_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        BluetoothGattService power = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        power.addCharacteristic(battery);
        shadowOf(gatt).addDiscoverableService(bonded);
        shadowOf(gatt).addDiscoverableService(power);
        radio.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    private void received(byte[] chunk) {
        incoming.write(chunk, 0, chunk.length);
        byte[] buffer = incoming.toByteArray();
        while (buffer.length >= 6 && buffer.length >= 6 + ((buffer[1] & 0xff) | (buffer[2] & 0xff) << 8)) {
            int length = 6 + ((buffer[1] & 0xff) | (buffer[2] & 0xff) << 8);
            byte[] f = Arrays.copyOf(buffer, length);
            frames.add(f);
            if (f[3] == 0x02) {
                radio.post(() -> send(frame(0x82, 0, 0)));
            }
            radio.post(() -> send(frame(0x10, 0x26)));
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
        }
        incoming.reset();
        incoming.write(buffer, 0, buffer.length);
    }

    private void send(byte[] frame) {
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    private static byte[] frame(int command, int... body) {
        int length = body.length - ((command & 0x80) != 0 ? 2 : 0);
        byte[] f = new byte[body.length + 6];
        f[0] = 0x02;
        f[1] = (byte) length;
        f[2] = (byte) (length >> 8);
        f[3] = (byte) command;
        for (int i = 0; i < body.length; i++) {
            f[4 + i] = (byte) body[i];
        }
        int crc = 0xFFFF;
        for (int i = 1; i < f.length - 2; i++) {
            crc ^= (f[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** Bonding: the watch accepts at once and the stack broadcasts the new bond state. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject private BluetoothDevice real;

        @Implementation
        @Override
        protected boolean createBond() {
            setBondState(BluetoothDevice.BOND_BONDED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, real)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
            return true;
        }
    }

    /** The phone's GATT client: descriptor writes answer later, characteristic writes reach the watch. */
    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @RealObject private BluetoothGatt real;

        @Implementation
        @Override
        protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
            current.radio.post(() -> getGattCallback().onDescriptorWrite(real, descriptor, BluetoothGatt.GATT_SUCCESS));
            return true;
        }

        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(BONDED_WRITE)) {
                current.received(characteristic.getValue());
            }
            return super.writeCharacteristic(characteristic);
        }
    }

    /** The phone's GATT server: each added service is confirmed later, as the stack does. */
    @Implements(BluetoothGattServer.class)
    public static class GattServer extends ShadowBluetoothGattServer {
        @RealObject private BluetoothGattServer real;

        @Implementation
        @Override
        protected boolean addService(BluetoothGattService service) {
            super.addService(service);
            current.phoneServer = real;
            current.radio.post(() -> getGattServerCallback().onServiceAdded(BluetoothGatt.GATT_SUCCESS, service));
            return true;
        }
    }
}
