package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Parses raw Bluetooth LE advertisement bytes. It also holds a helper that asks for Bluetooth to
 * be turned on.
 */
public class ScanRecordParser {

    /**
     * The Bluetooth base UUID. Short 16- and 32-bit UUIDs are placed into its upper 32 bits.
     */
    private static final ParcelUuid BASE_UUID =
            ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    private static byte[] copyBytes(byte[] array, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(array, offset, copy, 0, length);
        return copy;
    }

    /**
     * Joins the bits of _int at the listed positions, in array order, into one binary number. For
     * example, bits reading 1, 0, 1 give 5. An empty position list throws NumberFormatException.
     */
    private static int extractBits(int _int, int[] bits) {
        String tmp = "";
        Integer.toBinaryString(_int);
        for (int i : bits) {
            tmp += String.valueOf(BitUtils.getBit(_int, i));
        }
        tmp = new BigInteger(tmp, 2).intValue() + "";
        return Integer.parseInt(tmp);
    }

    /**
     * Parse UUID from bytes. The {@code uuidBytes} can represent a 16-bit, 32-bit or 128-bit UUID,
     * but the returned UUID is always in 128-bit format.
     * Note UUID is little endian in Bluetooth.
     *
     * @param uuidBytes Byte representation of uuid.
     * @return {@link ParcelUuid} parsed from bytes.
     * @throws IllegalArgumentException if the {@code uuidBytes} cannot be parsed.
     */
    private static ParcelUuid uuidFromBytes(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }

        // Construct a 128 bit UUID.
        if (length == 16) {
            // Bluetooth sends UUIDs little endian, so the last 8 bytes hold the most significant
            // half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        long shortUuid;
        // For example, the bytes 0x0D, 0x18 give 0x180D, which becomes
        // 0000180D-0000-1000-8000-00805F9B34FB.
        if (length == 2) {
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
        } else {
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
            shortUuid += (uuidBytes[2] & 0xFF) << 16;
            shortUuid += (uuidBytes[3] & 0xFF) << 24;
        }
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BASE_UUID.getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }

    /**
     * Splits a buffer of entries, each a header byte followed by its payload. Selected header bits
     * give the payload length, and the whole signed header byte is the key. Returns null for null
     * input or when no entry is found. A repeated key keeps the last payload.
     */
    public static SparseArray<byte[]> parseManufacturerData(byte[] bytes) {

        if (bytes == null) return null;

        SparseArray<byte[]> data = new SparseArray<>();

        for (int i = 0; i < bytes.length; i++) {

            int headerLength = extractBits((int) bytes[i], PandoraConstants.ProtocolCodes.MANUFACTURE_LENGTH_BITS_POSITION);

            // Stops at a zero header, a zero length, or a payload that would run past the end of
            // the buffer.
            if (((int) bytes[i]) == 0 || headerLength == 0 || headerLength >= bytes.length - i)
                break;


            int manufactureId = (int) bytes[i];
            i += 1;
            data.put(manufactureId, Arrays.copyOfRange(bytes, i, i + headerLength));
            // Leaves i on the last payload byte, so the loop increment lands on the next header.
            i = i = i + headerLength - 1;
        }

        return data.size() > 0 ? data : null;
    }


    private static int parseUuids(byte[] scanRecord,
                                  int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids) {
        // Reads dataLength / uuidLength UUIDs back to back, starting at currentPos.
        while (dataLength > 0) {
            byte[] uuidBytes = copyBytes(scanRecord, currentPos,
                    uuidLength);
            serviceUuids.add(uuidFromBytes(uuidBytes));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }

    /**
     * Parse the scan record bytes to {@link ScanRecord}.
     *
     * @param scanRecord The scan record of Bluetooth LE advertisement and/or scan response.
     */
    public static ScanRecord parseScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }

        int currentPos = 0;
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        int txPowerLevel = Integer.MIN_VALUE;
        String localName = null;

        // Any out-of-range read in a truncated structure throws inside this try. The result is
        // then an empty record holding only the raw bytes.
        try {
            // Each AD structure is a length byte, then a type byte, then length - 1 data bytes.
            while (currentPos < scanRecord.length) {
                // length is unsigned int.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks the padding after the last structure.
                if (length == 0) {
                    break;
                }
                // Note the length includes the length of the field type itself.
                int dataLength = length - 1;
                // fieldType is unsigned int.
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case 0x01:
                        advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case 0x02: // Incomplete List of 16-bit Service Class UUIDs.
                    case 0x03: // Complete List of 16-bit Service Class UUIDs.
                        parseUuids(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case 0x04: // Incomplete List of 32 bit Service Class UUIDs.
                    case 0x05: // Complete List of 32 bit Service Class UUIDs.
                        parseUuids(scanRecord, currentPos, dataLength, 4, serviceUuids);
                        break;
                    case 0x06:// Incomplete List of 128-bit Service Class UUIDs.
                    case 0x07: // Complete List of 128-bit Service Class UUIDs.
                        parseUuids(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    // The name bytes are decoded with the platform default charset.
                    case 0x08:
                    case 0x09:
                        // Shortened or complete local name.
                        localName = new String(
                                copyBytes(scanRecord, currentPos, dataLength));
                        break;
                    case 0x0A: // TX Power Level
                        // This is a signed byte, so values above 127 read as negative dBm.
                        txPowerLevel = scanRecord[currentPos];
                        break;
                    case 0xFF: // Manufacturer Specific data
                        // The manufacturer id is a 16-bit little-endian value, so the bytes 0x34,
                        // 0x12 give 0x1234. The payload is the remaining dataLength - 2 bytes.
                        int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8) + (scanRecord[currentPos] & 0xFF);
                        manufacturerData.put(manufacturerId,
                                copyBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;
                    case 0x16: // Service Data, there is only one 16 bit UUID.
                        ParcelUuid serviceDataUuid =
                                uuidFromBytes(copyBytes(scanRecord, currentPos, 2));
                        serviceData.put(serviceDataUuid,
                                copyBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;

                    default:
                        // Just ignore, we don't handle such data type.
                        break;
                }
                // Advances by the declared length whatever a case read, which keeps the position
                // aligned with the next structure.
                currentPos += dataLength;
            }

            // An empty UUID list is reported as null rather than as an empty list.
            if (serviceUuids.isEmpty()) {
                serviceUuids = null;
            }

            return new ScanRecord(serviceUuids, manufacturerData, serviceData,
                    advertiseFlag,
                    txPowerLevel, localName, scanRecord);
        } catch (Exception e) {
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new ScanRecord(null, null, null,
                    -1,

                    Integer.MIN_VALUE, null, scanRecord);
        }
    }

    /**
     * Returns true when enable() succeeds. Otherwise it shows a long, multi-line snackbar with the
     * Bluetooth message and returns false.
     */
    public static boolean ensureBluetoothEnabled(Context context) {
        if (!BluetoothAdapter.getDefaultAdapter().enable()) {
            Snackbar bar = Snackbar.with(context);
            bar.text(context.getString(R.string.ensure_bluetooth_message));
            bar.actionLabel(context.getString(android.R.string.ok));
            bar.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
            bar.type(SnackbarType.MULTI_LINE);
            bar.actionColor(androidx.core.content.ContextCompat.getColor(context, ThemeUtils.resolveAttr(R.attr.acceptPositiveBtnColor, context)));
            com.nispok.snackbar.SnackbarManager.show(bar);
            return false;
        }
        return true;
    }

}
