package unnamed;

/**
 * A control code for the alarm unit's settings transfer (16 stores the settings table just sent).
 */
public class BtControlRequest extends DeviceCommand {
    public BtControlRequest(byte code) {
        super(code);
    }
}
