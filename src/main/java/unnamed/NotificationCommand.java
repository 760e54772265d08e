package unnamed;

import java.util.Arrays;

import ru.melritra.pandora.PandoraConstants;

/**
 * A notification frame of the smart watch's bonded link: command 0x03, the notification code
 * (2 bytes, little-endian), then the fields of writeFields.
 */
public abstract class NotificationCommand extends BluetoothCommand {
    private final short code;

    protected NotificationCommand(short code) {
        commandId = PandoraConstants.ProtocolCodes.NOTIFICATION_COMMAND_CODE;
        this.code = code;
    }

    @Override
    public byte[] toBytes() {
        resetData();
        data.add((byte) code);
        data.add((byte) (code >> 8));
        writeFields();
        return build();
    }

    protected abstract void writeFields();

    /**
     * A zero-terminated CP1251 text of at most maxLength bytes.
     */
    protected void addText(String text, int maxLength) {
        data.addAll(SmartwatchCommand.toText(text, maxLength));
    }

    /**
     * Milliseconds since the epoch as whole seconds, 4 bytes little-endian.
     */
    protected void addTime(long millis) {
        data.addAll(Arrays.asList(ByteUtils.intToBytes((int) (millis / 1000))));
    }
}
