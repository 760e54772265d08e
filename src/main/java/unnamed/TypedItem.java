package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * The state of a call in progress: the two audio modes, the time since the call was answered
 * and, while a second call waits, that caller. The subclass PrioritizedItem reuses it for the
 * end of a call.
 */
public class TypedItem extends CallItem {
    private final String micMode;
    private final String speakerMode;
    private final long startTime;
    private final int duration;
    private final String secondNumber;
    private final String secondName;

    /**
     * startTime 0 means the call has only just been answered.
     */
    public TypedItem(String micMode, String speakerMode, String phoneNumber, String contactName, long startTime) {
        this(micMode, speakerMode, phoneNumber, contactName, startTime,
                startTime > 0 ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0, null, null);
    }

    public TypedItem(String micMode, String speakerMode, String phoneNumber, String contactName,
                     String secondNumber, String secondName, int duration) {
        this(micMode, speakerMode, phoneNumber, contactName, 0, duration, secondNumber, secondName);
    }

    public TypedItem(String phoneNumber, String contactName, int duration) {
        this(null, null, phoneNumber, contactName, 0, duration, null, null);
    }

    private TypedItem(String micMode, String speakerMode, String phoneNumber, String contactName,
                      long startTime, int duration, String secondNumber, String secondName) {
        super(PandoraConstants.DURATION_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
        this.micMode = micMode;
        this.speakerMode = speakerMode;
        this.startTime = startTime;
        this.duration = duration;
        this.secondNumber = secondNumber;
        this.secondName = secondName;
    }

    public String getMicMode() {
        return micMode;
    }

    public String getSpeakerMode() {
        return speakerMode;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * In seconds.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * The name of the caller waiting on the second line; null without one.
     */
    public String getStatusText() {
        return secondName;
    }

    /**
     * Only the texts that are set are written: the modes, number, name, the duration in seconds
     * as decimal text, then the second caller.
     */
    @Override
    protected void writeFields() {
        if (micMode != null) {
            addText(micMode, 1);
            addText(speakerMode, 1);
        }
        super.writeFields();
        addText(String.valueOf(duration), PandoraConstants.ProtocolCodes.MAX_DURATION_LENGTH);
        if (secondNumber != null) {
            addText(secondNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
            addText(secondName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
        }
    }
}
