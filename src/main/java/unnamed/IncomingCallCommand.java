package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * A ringing incoming call, for the bonded link.
 */
public class IncomingCallCommand extends CallCommand {

    public IncomingCallCommand(String phoneNumber, String contactName) {
        super(PandoraConstants.ProtocolCodes.INCOMING_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
    }
}
