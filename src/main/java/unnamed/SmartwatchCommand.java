package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import ru.melritra.pandora.smartwatch.SmartWatchPayload;

public abstract class SmartwatchCommand implements SmartWatchPayload {
    @Getter
    protected transient byte command = 0;
    protected transient List<Byte> payload = new ArrayList<>();

    @Getter
    @Setter
    private long timestamp;

    // Frame layout: command byte, little-endian current time, payload, terminator 0x03.
    byte[] buildFrame(){
        List<Byte> frame = new ArrayList<>();
        frame.add(command);

        // The frame always takes the current time, and the timestamp field is not read here.
        int time = DateUtils.getCurrentTimestamp();
        // Four little-endian bytes, so 0x01020304 becomes 04 03 02 01.
        byte[] dWord = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt
                (time).array();

        frame.addAll(ByteUtils.toByteList(dWord));
        frame.addAll(payload);
        frame.add((byte) 0X03);

        return ByteUtils.toByteArray(frame);
    }

    /**
     * Appends the text to the payload as CP1251 cut to maxLength bytes, then a zero byte; null
     * counts as empty.
     */
    protected void addText(String text, int maxLength) {
        payload.addAll(toText(text, maxLength));
    }

    static List<Byte> toText(String text, int maxLength) {
        byte[] bytes = ByteUtils.toCp1251Bytes(text == null ? "" : text);
        return ByteUtils.truncateAndTerminate(ByteUtils.toByteList(bytes.length > maxLength ? ByteUtils.copyRange(bytes, 0, maxLength) : bytes), 1);
    }
}
