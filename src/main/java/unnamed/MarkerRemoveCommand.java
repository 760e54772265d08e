package unnamed;

/**
 * Unregisters the marker with this 6-byte address from the alarm unit.
 */
public class MarkerRemoveCommand extends BluetoothCommand {
    private final byte[] address;

    public MarkerRemoveCommand(byte[] address) {
        commandId = 0x1A;
        this.address = address;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(ByteUtils.toByteList(address));
        return super.build();
    }
}
