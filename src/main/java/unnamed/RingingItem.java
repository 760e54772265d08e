package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * An incoming call that is ringing. The two modes are the phone's ringer mode (S/U) and whether
 * a smart watch is set up to receive texts (M/N).
 */
public class RingingItem extends CallItem {
    private final String ringerMode;
    private final String smsMode;

    public RingingItem(String ringerMode, String smsMode, String phoneNumber, String contactName) {
        super(PandoraConstants.INCOMING_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
        this.ringerMode = ringerMode;
        this.smsMode = smsMode;
    }

    @Override
    protected void writeFields() {
        addText(ringerMode, 1);
        addText(smsMode, 1);
        super.writeFields();
    }
}
