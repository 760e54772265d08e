package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Sent once the watch has identified itself: the phone's control channel is ready.
 */
public class PostIdentifyCommand extends BluetoothCommand {
    public PostIdentifyCommand() {
        commandId = PandoraConstants.ProtocolCodes.PHONE_CONTROL_COMMAND_CODE;
    }

    @Override
    public byte[] toBytes() {
        resetData();
        data.add(PandoraConstants.ProtocolCodes.PHONE_CONTROL_READY_SUBCOMMAND_CODE);
        return build();
    }
}
