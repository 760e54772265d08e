package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimeZone;

import ru.melritra.pandora.PandoraConstants;

/**
 * Sets the smart watch clock. The frame header carries UTC; the payload is the local time in
 * seconds, little-endian, so the watch shows the phone's time zone.
 */
public class TimeCommand extends SmartwatchCommand {
    private final long time;

    /**
     * time in milliseconds since the epoch.
     */
    public TimeCommand(long time) {
        this.time = time;
        command = PandoraConstants.SYNC_TIME_NOTIFICATION_CODE;
        setTimestamp(System.currentTimeMillis());
    }

    @Override
    public byte[] getBytes() {
        int local = (int) ((time + TimeZone.getDefault().getOffset(time)) / 1000);
        payload.clear();
        payload.addAll(ByteUtils.toByteList(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(local).array()));
        return buildFrame();
    }
}
