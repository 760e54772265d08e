package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * An outgoing call that has been placed, for the bonded link.
 */
public class ActiveCallCommand extends NotificationCommand {
    private final String phoneNumber;
    private final String contactName;

    public ActiveCallCommand(String phoneNumber, String contactName) {
        super(PandoraConstants.ProtocolCodes.OUTGOING_CALL_NOTIFICATION_CODE);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
    }

    @Override
    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
    }
}
