/*
 * Builds a command-9 frame whose body is the device code written as decimal text in CP1251 bytes,
 * which ByteUtils.truncateAndTerminate limits with argument 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CodePacket extends SmartwatchCommand {

    private int deviceCode;

    public CodePacket(int deviceCode) {
        command = 9;
        this.deviceCode = deviceCode;
        setTimestamp(System.currentTimeMillis());
    }

    @Override
    public byte[] getBytes() {
        List<Byte> body = new ArrayList<>();
        body.addAll(ByteUtils.truncateAndTerminate(ByteUtils.toByteList(ByteUtils.toCp1251Bytes(String.valueOf(deviceCode))), 1));
        // The body is appended to the inherited payload, which the parent class then frames.
        payload.addAll(body);
        return super.buildFrame();
    }
}
