package unnamed;

import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;

/**
 * The answer to the handshake (type 0x82). A unit that refuses it does not speak this protocol.
 */
public class AckMessage extends BaseMessage {
    @Override
    public void parse(byte[] response) {
        super.parse(response);
        if (hasError()) {
            BusProvider.getInstance().post(new NotSupportedDevice());
        }
    }
}
