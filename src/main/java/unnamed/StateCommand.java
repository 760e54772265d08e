package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Asks for the summary of one group of peripherals; the reply (a TelemetryParser message) echoes
 * the group code: 0 markers, 1 relays, 4/12 navigation unit, 5/11 keychains, 6 RHM module, 8 DMS
 * sensors.
 */
public class StateCommand extends BluetoothCommand {
    private final int state;

    public StateCommand(int state) {
        commandId = PandoraConstants.ProtocolCodes.SUMMARY_TELEMETRY_BY_TYPE_CODE;
        this.state = state;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.add((byte) state);
        return super.build();
    }
}
