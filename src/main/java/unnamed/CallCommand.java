package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * A call, for the bonded link: its number and contact name under the given notification code.
 */
public abstract class CallCommand extends NotificationCommand {
    private final String phoneNumber;
    private final String contactName;

    protected CallCommand(short code, String phoneNumber, String contactName) {
        super(code);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
    }

    @Override
    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
    }
}
