package unnamed;

import ru.melritra.pandora.otto.events.bt.FragmentSentResponse;

/**
 * In loader mode the unit answers firmware fragments with type 0x81 and a body encrypted with the
 * session key. Only the result code, which is not encrypted, is read: 0 means the fragment was
 * taken.
 */
public class EncryptedMessage extends BaseMessage {
    public EncryptedMessage(byte[] key) {
        this.key = key;
    }

    @Override
    public void parse(byte[] response) {
        super.parse(response);
        BusProvider.getInstance().post(new FragmentSentResponse(!hasError()));
    }
}
