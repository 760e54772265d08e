package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * An outgoing call that has been placed, for the bonded link.
 */
public class ActiveCallCommand extends CallCommand {

    public ActiveCallCommand(String phoneNumber, String contactName) {
        super(PandoraConstants.ProtocolCodes.OUTGOING_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
    }
}
