package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * The state of a call in progress, for the bonded link: number, name, duration in seconds as
 * decimal text, the status text, the answer time, then one byte of flags (bit 0 the first audio
 * mode, bit 1 the second).
 */
public class CallEndCommand extends NotificationCommand {
    private final String phoneNumber;
    private final String contactName;
    private final int duration;
    private final String statusText;
    private final long startTime;
    private final boolean micMode;
    private final boolean speakerMode;

    public CallEndCommand(String phoneNumber, String contactName, int duration, String statusText,
                          long startTime, boolean micMode, boolean speakerMode) {
        super(PandoraConstants.ProtocolCodes.DURATION_CALL_NOTIFICATION_CODE);
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.duration = duration;
        this.statusText = statusText;
        this.startTime = startTime;
        this.micMode = micMode;
        this.speakerMode = speakerMode;
    }

    @Override
    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
        addText(String.valueOf(duration), PandoraConstants.ProtocolCodes.MAX_DURATION_LENGTH);
        addText(statusText, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
        addTime(startTime);
        data.add((byte) ((micMode ? 1 : 0) | (speakerMode ? 2 : 0)));
    }
}
