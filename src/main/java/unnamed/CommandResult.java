package unnamed;

import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.smartwatch.SmartWatchPayload;

/**
 * The result of an alarm command the smart watch asked for, sent back on its command channel:
 * 0x02, the length (2 bytes, little-endian), the control response code 0x81, the command, the
 * result code, then the alarm's state bits (4 bytes, little-endian; 0 without a status).
 */
public class CommandResult implements SmartWatchPayload {
    private final int command;
    private final int code;
    private final long state;

    public CommandResult(Integer command, Integer code, AlarmStatus status) {
        this.command = command != null ? command : 0;
        this.code = code != null ? code : 0;
        this.state = status != null && status.getBit_state_1() != null ? status.getBit_state_1() : 0;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{PandoraConstants.ProtocolCodes.STX, 6, 0,
                PandoraConstants.ProtocolCodes.CONTROL_RESPONSE_CODE, (byte) command, (byte) code,
                (byte) state, (byte) (state >> 8), (byte) (state >> 16), (byte) (state >> 24)};
    }
}
