package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * A control command (0x01) with a one-byte code, e.g. 34 to read the settings table; the unit
 * answers with a PlainMessage.
 */
public class DeviceCommand extends BluetoothCommand {
    private final byte code;

    public DeviceCommand(byte code) {
        commandId = PandoraConstants.ProtocolCodes.CONTROL_COMMAND_CODE;
        this.code = code;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.add(code);
        return super.build();
    }
}
