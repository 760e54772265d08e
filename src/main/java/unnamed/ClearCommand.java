package unnamed;

import java.util.TimeZone;

import ru.melritra.pandora.PandoraConstants;

/**
 * Sets the smart watch clock over the bonded link: the local time in seconds.
 */
public class ClearCommand extends NotificationCommand {

    public ClearCommand() {
        super(PandoraConstants.ProtocolCodes.SYNC_TIME_NOTIFICATION_CODE);
    }

    @Override
    protected void writeFields() {
        long now = DateUtils.getCurrentTime();
        addTime(now + TimeZone.getDefault().getOffset(now));
    }
}
