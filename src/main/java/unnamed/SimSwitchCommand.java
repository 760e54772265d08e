package unnamed;

import java.util.Arrays;

import ru.melritra.pandora.PandoraConstants;

/**
 * Makes the alarm unit use the SIM card with this index (0 or 1): control code 0x01F3, then the
 * index.
 */
public class SimSwitchCommand extends BluetoothCommand {
    private final byte sim;

    public SimSwitchCommand(byte sim) {
        commandId = PandoraConstants.ProtocolCodes.CONTROL_COMMAND_CODE;
        this.sim = sim;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(Arrays.asList(ByteUtils.shortToBytes(PandoraConstants.ProtocolCodes.SET_CURRENT_SIM_COMMAND_CODE)));
        data.add(sim);
        return super.build();
    }
}
