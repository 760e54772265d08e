package unnamed;

import ru.melritra.pandora.otto.events.bt.BleDeviceMode;

/**
 * The answer to StatusRequestCommand, the get-mode request (type 0x97): the body's first byte is
 * the unit's mode code.
 */
public class FrameMessage extends BaseMessage {
    @Override
    public void parse(byte[] response) {
        super.parse(response);
        byte[] body = getBody();
        if (!hasError() && body.length > 0) {
            BusProvider.getInstance().post(new BleDeviceMode(DeviceMode.fromCode(body[0])));
        }
    }
}
