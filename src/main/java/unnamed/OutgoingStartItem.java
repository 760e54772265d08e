package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * An outgoing call that has just been placed.
 */
public class OutgoingStartItem extends CallItem {

    public OutgoingStartItem(String phoneNumber, String contactName) {
        super(PandoraConstants.OUTGOING_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
    }
}
