package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * One fragment of a firmware image for a unit in loader mode. The unit's answer (an
 * EncryptedMessage) tells whether it took the fragment.
 */
public class DataFragment extends BluetoothCommand {
    private final byte[] fragment;

    public DataFragment(byte[] fragment) {
        commandId = PandoraConstants.ProtocolCodes.CONTROL_COMMAND_CODE;
        this.fragment = fragment;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(ByteUtils.toByteList(fragment));
        return super.build();
    }
}
