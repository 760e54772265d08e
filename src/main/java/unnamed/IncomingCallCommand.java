package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * A ringing incoming call, for the bonded link.
 */
public class IncomingCallCommand extends NotificationCommand {
    private final String phoneNumber;
    private final String contactName;

    public IncomingCallCommand(String phoneNumber, String contactName) {
        super(PandoraConstants.ProtocolCodes.INCOMING_CALL_NOTIFICATION_CODE);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
    }

    @Override
    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
    }
}
