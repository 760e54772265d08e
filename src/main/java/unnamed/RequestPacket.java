/*
 * Encodes a command-1 Bluetooth frame from a session id and a raw payload, then builds it through
 * BluetoothCommand.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class RequestPacket extends BluetoothCommand {

    private int sessionId;
    private byte[] payload;

    public RequestPacket(int sessionId, byte[] payload) {
        commandId = 1;
        this.sessionId = sessionId;
        this.payload = payload;
        this.flag = false;
    }

    @Override
    public byte[] encode() {
        super.resetData();
        // The layout is: fixed short 0x01E0, a zero byte, the session id as int bytes, a one-byte
        // payload length, then the payload bytes.
        data.addAll(new ArrayList<>(Arrays.asList(ByteUtils.shortToBytes((short)0x01E0))));
        data.add((byte) 0);
        data.addAll(new ArrayList<>(Arrays.asList(ByteUtils.intToBytes(sessionId))));
        // The cast keeps only the low 8 bits, so a 300-byte payload is recorded as length 44.
        data.add((byte)payload.length);
        data.addAll(new ArrayList<>(Arrays.asList(ByteUtils.toBoxedBytes(payload))));
        return super.build();
    }
}
