package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Asks for the telemetry of the peripheral with this 6-byte address; the reply is a HeaderMessage
 * (extended telemetry, 0x87).
 */
public class RequestInfoCommand extends BluetoothCommand {
    private final byte[] address;

    public RequestInfoCommand(byte[] address) {
        commandId = PandoraConstants.ProtocolCodes.EXTEND_TELEMETRY_CODE;
        this.address = address;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(ByteUtils.toByteList(address));
        return super.build();
    }
}
