/* Stand-in (test side) for the alarm unit's Bluetooth module, a device; see the class comment. */
package stub.bt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in (test side) for the alarm unit's Bluetooth module, played behind Robolectric's Bluetooth
 * shadows. It advertises with its manufacturer data (id 0xFFFF, keys 16 and 17), takes a bond, serves
 * the control GATT service, reads the app's command frames from the write characteristic and answers
 * on the notify characteristic, in the frame layouts of the app's BluetoothCommand and BaseMessage:
 * mode, handshake, manufacture data, telemetry (status), peripheral summaries and telemetry, command
 * results and the settings table. Commands change its state (the lock bit, the settings table).
 */
public class AlarmModule extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final String ADDRESS = "A0:B1:C2:D3:E4:F5";
    public static final String NAME = "Pandora BT";
    private static final byte[] MARKER = {1, 2, 3, 4, 5, 6};
    private static final byte[] RELAY = {7, 8, 9, 10, 11, 12};
    private static final UUID SERVICE = UUID.fromString("0000004-cb9e-c5be-2316-6278917f8a2f");
    private static final UUID NOTIFY = UUID.fromString("00004001-cb9e-c5be-2316-6278917f8a2f");
    private static final UUID WRITE = UUID.fromString("00004002-cb9e-c5be-2316-6278917f8a2f");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** The model it reports. */
    public String model = "DXL 3970";
    /** State bits as the status reports them (bit 0: locked). */
    public long state = 1;
    /**
     * The settings table; the app reads it and writes it back. Its hands-free block: flags (bit 0 arm
     * on leaving), then token and phone RSSI and hysteresis levels; then the moto flags (bit 0 data
     * is sent).
     */
    public byte[] settings = {1, 60, 5, 70, 8, 0};
    /** How many settings tables the app wrote to it. */
    public int settingsWrites;
    public final List<Integer> commands = new ArrayList<>();
    private final List<byte[]> markers = new ArrayList<>(Collections.singletonList(MARKER));
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream table = new ByteArrayOutputStream();
    private BluetoothGattCallback app;
    private BluetoothGatt gatt;
    private int payload = 20;
    private boolean inRange = true;

    public AlarmModule() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(NAME);
        shadow.setCreatedBond(true);
        shadow.setGattConnectionInterceptor(this);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** One advertisement, heard by every running LE scan: device type 1, state flags 0. */
    public void advertise() {
        byte[] record = {2, 0x01, 0x06, 7, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x10, 1, 0x11, 0};
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        ScanResult result = new ScanResult(device, scanRecord, -60, 0);
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The system's pairing step: a bond the app asked for is announced as made. */
    public void confirmPairing() {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return;
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    /** The module goes out of range: the link drops and new connections are not taken. */
    public void leave() {
        inRange = false;
        if (gatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
        }
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        shadow.addDiscoverableService(service);
        gatt = newGatt;
        if (inRange) {
            handler.post(() -> shadow.notifyConnection(ADDRESS));
        }
    }

    // The link's callbacks reach the app later, as the system delivers them, and not after close().

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        handler.post(() -> {
            if (!((ShadowBluetoothGatt) Shadow.extract(g)).isClosed()) {
                app.onConnectionStateChange(g, status, newState);
            }
        });
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        payload = mtu - 3;
        app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(g, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] chunk = characteristic.getValue();
        frame.write(chunk, 0, chunk.length);
        byte[] data = frame.toByteArray();
        if (data.length >= 4 && data.length >= (data[1] & 0xFF | (data[2] & 0xFF) << 8) + 6) {
            frame.reset();
            handler.post(() -> answer(data[3], Arrays.copyOfRange(data, 4, data.length - 2)));
        }
        app.onCharacteristicWrite(g, characteristic, status);
    }

    private void answer(byte command, byte[] body) {
        switch (command) {
            case 0x17: // mode: normal
                send(0x97, 0, new byte[]{0});
                break;
            case 0x02: // handshake
                send(0x82, 0, new byte[0]);
                break;
            case 0x19: // model check, model and firmware
                send(0x99, 0, concat(new byte[]{1, 0}, text(model), text("2.41")));
                break;
            case 0x08: // summary of one peripheral group
                send(0x88, 0, concat(new byte[]{body[0]}, summary(body[0])));
                break;
            case 0x07: // telemetry of one peripheral
                byte type = (byte) (Arrays.equals(body, RELAY) ? 1 : 0);
                send(0x87, 0, concat(new byte[]{type}, body, new byte[]{3, -62, (byte) 0xB8, 0x0B, 21},
                        text(type == 1 ? "R-4" : "BT-760"), text("SN" + body[0])));
                break;
            case 0x1A: // remove a marker
                markers.removeIf(marker -> Arrays.equals(marker, body));
                break;
            case 0x01:
                control(body);
                break;
            default:
                break;
        }
    }

    private void control(byte[] body) {
        if (body.length > 2 && body[0] == (byte) 0xE0 && body[1] == 0x01) {
            if (body[2] == 1) { // a settings table is announced: ready for it
                table.reset();
                send(0x81, 0, new byte[]{5});
            } else { // one packet of it: sub-code, number (4 bytes), length, bytes
                table.write(body, 8, body[7] & 0xFF);
            }
            return;
        }
        int code = body[0] & 0xFF;
        if (body.length == 1) { // 34 reads the settings table, 16 stores the one just sent
            if (code == 16) {
                settings = table.toByteArray();
                settingsWrites++;
            }
            send(0x81, 0, concat(new byte[]{6}, settings));
            return;
        }
        commands.add(code);
        if (code == 0xFF) {
            send(0x81, 0, concat(new byte[]{1}, status()));
            return;
        }
        if (code == 1 || code == 2) {
            state = code == 1 ? state | 1 : state & ~1L;
        }
        send(0x81, 0, new byte[]{4, (byte) code});
    }

    /** The status: state bits (8), engine and cabin temperature, voltage (mV), rpm, SIM count and SIM. */
    private byte[] status() {
        byte[] status = new byte[16];
        for (int i = 0; i < 8; i++) {
            status[i] = (byte) (state >> (8 * i));
        }
        status[8] = 60;
        status[9] = 22;
        status[10] = (byte) 12600;
        status[11] = (byte) (12600 >> 8);
        status[14] = 1;
        return status;
    }

    /** Group payloads: statuses, addresses, modes, then delays; one relay, the markers, nothing else. */
    private byte[] summary(byte group) {
        if (group == 0) {
            byte[] payload = new byte[50];
            for (int i = 0; i < markers.size(); i++) {
                payload[i] = 3;
                System.arraycopy(markers.get(i), 0, payload, 5 + 6 * i, 6);
            }
            return payload;
        }
        if (group == 1) {
            byte[] payload = new byte[30];
            payload[0] = 3;
            System.arraycopy(RELAY, 0, payload, 3, 6);
            return payload;
        }
        return new byte[group == 5 || group == 11 ? 32 : group == 6 ? 9 : group == 8 ? 0 : 8];
    }

    /** One frame: 0x02, body length, type, result, body, CRC (zero: the app reads none); sent in chunks of the link's payload. */
    private void send(int type, int result, byte[] body) {
        byte[] data = concat(new byte[]{2, (byte) body.length, (byte) (body.length >> 8), (byte) type,
                (byte) result, (byte) (result >> 8)}, body, new byte[2]);
        for (int i = 0; i < data.length; i += payload) {
            notify.setValue(Arrays.copyOfRange(data, i, Math.min(data.length, i + payload)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private static byte[] text(String text) {
        return concat(text.getBytes(StandardCharsets.US_ASCII), new byte[1]);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
