/*
 * Bluetooth command with id 1. Its payload is the stored byte followed by a constant 1, and the
 * base class builds the result.
 */
package unnamed;

public class SingleByteBuilder extends BluetoothCommand {
    private byte value;

    public SingleByteBuilder(byte value) {
        commandId = 1;
        this.value = value;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        super.data.add(Byte.valueOf(this.value));
        super.data.add(Byte.valueOf((byte) 1));
        return super.build();
    }
}
