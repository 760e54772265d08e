package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Sent once the link is ready; the unit answers with an AckMessage (0x82), whose result code tells
 * whether it speaks this protocol.
 */
public class HandshakeCommand extends BluetoothCommand {
    public HandshakeCommand() {
        commandId = PandoraConstants.ProtocolCodes.IDENTIFICATION_COMMAND_CODE;
    }
}
