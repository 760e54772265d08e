package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * An incoming call that is ringing, with two one-letter modes (PandoraConstants: S/U for the
 * phone, M/N for whether texts can be received).
 */
public class RingingItem extends CallItem {
    private final String phoneMode;
    private final String smsMode;

    public RingingItem(String phoneMode, String smsMode, String phoneNumber, String contactName) {
        super(PandoraConstants.INCOMING_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
        this.phoneMode = phoneMode;
        this.smsMode = smsMode;
    }

    @Override
    protected void writeFields() {
        addText(phoneMode, 1);
        addText(smsMode, 1);
        super.writeFields();
    }
}
