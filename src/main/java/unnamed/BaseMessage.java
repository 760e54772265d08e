package unnamed;

import java.nio.charset.Charset;

/**
 * A complete frame from the alarm unit: 0x02, the body length (2 bytes, little-endian), the
 * message type (the command id with its high bit set), a result code (2 bytes, little-endian, 0 on
 * success), the body, and 2 CRC bytes. setData hands the frame to parse, where each subclass reads
 * its body and posts what it found on the bus; the source is the unit's Bluetooth address.
 */
public class BaseMessage {
    protected static final int BODY_OFFSET = 6;

    protected byte[] key;
    private String source;
    private byte[] data;

    public byte[] getKey() {
        return key;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setData(byte[] data) {
        this.data = data;
        parse(data);
    }

    public void parse(byte[] response) {
        this.data = response;
    }

    /**
     * A frame too short for its header, or one whose result code is not 0.
     */
    protected boolean hasError() {
        return data.length < BODY_OFFSET || ByteUtils.readShortLittleEndian(new byte[]{data[4], data[5]}) != 0;
    }

    protected byte[] getBody() {
        int length = Math.min(ByteUtils.toInt(new byte[]{data[1], data[2]}), data.length - BODY_OFFSET);
        return ByteUtils.copyRange(data, BODY_OFFSET, Math.max(length, 0));
    }

    /**
     * A zero-terminated CP1251 text in the body from offset; offset[0] moves past the terminator.
     */
    protected static String readText(byte[] body, int[] offset) {
        int start = Math.min(offset[0], body.length);
        int end = start;
        while (end < body.length && body[end] != 0) {
            end++;
        }
        String text = new String(body, start, end - start, Charset.forName("windows-1251"));
        offset[0] = end + 1;
        return text;
    }
}
