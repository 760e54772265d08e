package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A command frame for a Bluetooth link: 0x02, the body length (2 bytes, little-endian), the command
 * id, the body, then a CRC-16/CCITT (2 bytes, little-endian) of everything after the 0x02. The unit
 * answers with the id's high bit set (0x17 is answered by 0x97); see BaseMessage.
 */
public abstract class BluetoothCommand {
    private static final int HEADER_LENGTH = 4;

    protected int commandId;
    /**
     * Whether the link waits for this command's reply before it sends the next queued command.
     */
    protected boolean flag = true;
    protected List<Byte> data = new ArrayList<>();

    /**
     * Starts a new frame: the header with a zero length, and no body yet.
     */
    protected void resetData() {
        data.clear();
        data.add((byte) 0x02);
        data.add((byte) 0);
        data.add((byte) 0);
        data.add((byte) commandId);
    }

    /**
     * Fills in the body length and appends the CRC.
     */
    protected byte[] build() {
        int length = data.size() - HEADER_LENGTH;
        data.set(1, (byte) length);
        data.set(2, (byte) (length >> 8));
        int crc = 0xFFFF;
        for (int i = 1; i < data.size(); i++) {
            crc ^= (data.get(i) & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        data.add((byte) crc);
        data.add((byte) (crc >> 8));
        return ByteUtils.toByteArray(data);
    }

    /**
     * The frame of a command without a body. Commands with a body override this or encode().
     */
    public byte[] toBytes() {
        resetData();
        return build();
    }

    public byte[] encode() {
        return toBytes();
    }

    public byte[] getData() {
        return encode();
    }

    public byte[] getBytes() {
        return encode();
    }

    public boolean isAwaitingResponse() {
        return flag;
    }
}
