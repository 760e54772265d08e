package unnamed;

import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;

/**
 * The unit's summary telemetry (type 0x83), its status. Body: state bits (8 bytes), engine and
 * cabin temperature (1 signed byte each, °C), voltage (2 bytes, mV), engine rpm (2 bytes), SIM
 * count and current SIM (1 byte each); numbers are little-endian. The device id is not known here,
 * so -1 is posted.
 */
public class StatusMessage extends BaseMessage {
    static final int STATUS_LENGTH = 16;

    @Override
    public void parse(byte[] response) {
        super.parse(response);
        byte[] body = getBody();
        if (!hasError() && body.length >= STATUS_LENGTH) {
            BusProvider.getInstance().post(new LastStatusUpdated(-1, getSource(), readStatus(body, 0), UpdateType.BLUETOOTH));
        }
    }

    /**
     * The status laid out as above, starting at offset.
     */
    static AlarmStatus readStatus(byte[] body, int offset) {
        AlarmStatus status = new AlarmStatus();
        status.setBit_state_1(ByteUtils.toLong(ByteUtils.copyRange(body, offset, 8)));
        status.setEngine_temp((int) body[offset + 8]);
        status.setCabin_temp((int) body[offset + 9]);
        status.setVoltage(ByteUtils.toInt(ByteUtils.copyRange(body, offset + 10, 2)) / 1000.0);
        status.setEngine_rpm(ByteUtils.toInt(ByteUtils.copyRange(body, offset + 12, 2)));
        status.setSimCount(body[offset + 14]);
        status.setCurrentSim(body[offset + 15]);
        status.setDtime(System.currentTimeMillis() / 1000);
        return status;
    }
}
