package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * The end of a call, for the bonded link: number, name and the time the call was answered (0
 * when unknown).
 */
public class ConnectedCallCommand extends NotificationCommand {
    private final String phoneNumber;
    private final String contactName;
    private final long startTime;

    public ConnectedCallCommand(String phoneNumber, String contactName, long startTime) {
        super(PandoraConstants.ProtocolCodes.END_CALL_NOTIFICATION_CODE);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.startTime = startTime;
    }

    @Override
    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
        addTime(startTime);
    }
}
