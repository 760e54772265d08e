package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * A phone call notification for the smart watch. Its priority is the notification code, which is
 * also the call state the watch service acts on (PandoraConstants: 0 incoming, 1 end, 4 duration,
 * 5 outgoing).
 */
public abstract class CallItem extends SmartwatchCommand {
    private final String phoneNumber;
    private final String contactName;
    protected int priority;

    protected CallItem(int priority, String phoneNumber, String contactName) {
        this.priority = priority;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        setTimestamp(System.currentTimeMillis());
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public int getCallState() {
        return priority;
    }

    /**
     * Frame payload: the fields of writeFields, each a zero-terminated CP1251 text.
     */
    @Override
    public byte[] getBytes() {
        command = (byte) priority;
        payload.clear();
        writeFields();
        return buildFrame();
    }

    protected void writeFields() {
        addText(phoneNumber, PandoraConstants.ProtocolCodes.MAX_PHONE_NUMBER_LENGTH);
        addText(contactName, PandoraConstants.ProtocolCodes.MAX_CONTACT_NAME_LENGTH);
    }
}
