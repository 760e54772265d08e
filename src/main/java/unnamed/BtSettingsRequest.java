package unnamed;

import java.util.Arrays;

import ru.melritra.pandora.PandoraConstants;

/**
 * Announces a settings table of this size to the unit's PC base: code 0x01E0, sub-code 1 (the
 * packets that follow use 0, see RequestPacket), then the size (4 bytes). The unit answers with a
 * PlainMessage of the PC base type when it is ready to take the packets.
 */
public class BtSettingsRequest extends BluetoothCommand {
    private final int size;

    public BtSettingsRequest(DeviceSettings2 settings) {
        commandId = PandoraConstants.ProtocolCodes.CONTROL_COMMAND_CODE;
        size = settings.getSettingsBytes().size();
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(Arrays.asList(ByteUtils.shortToBytes(PandoraConstants.ProtocolCodes.PC_BASE_COMMAND_CODE)));
        data.add((byte) 1);
        data.addAll(Arrays.asList(ByteUtils.intToBytes(size)));
        return super.build();
    }
}
