package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Asks for model and firmware; the reply is a DataMessage (0x99).
 */
public class ManufactureDataRequestCommand extends BluetoothCommand {
    public ManufactureDataRequestCommand() {
        commandId = PandoraConstants.ProtocolCodes.MANUFACTURE_DATA_CODE;
    }
}
