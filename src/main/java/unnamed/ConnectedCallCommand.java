package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * The end of a call, for the bonded link: number, name and the time the call was answered (0
 * when unknown).
 */
public class ConnectedCallCommand extends CallCommand {
    private final long startTime;

    public ConnectedCallCommand(String phoneNumber, String contactName, long startTime) {
        super(PandoraConstants.ProtocolCodes.END_CALL_NOTIFICATION_CODE, phoneNumber, contactName);
        this.startTime = startTime;
    }

    @Override
    protected void writeFields() {
        super.writeFields();
        addTime(startTime);
    }
}
