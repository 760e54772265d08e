package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Starts a session on the smart watch's bonded link; the watch answers with an identification
 * response (0x82).
 */
public class BondedStartCommand extends BluetoothCommand {
    public BondedStartCommand() {
        commandId = PandoraConstants.ProtocolCodes.IDENTIFICATION_COMMAND_CODE;
    }
}
