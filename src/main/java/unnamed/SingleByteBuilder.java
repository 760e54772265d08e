package unnamed;

public class SingleByteBuilder extends BluetoothCommand {
    private byte value;

    public SingleByteBuilder(byte value) {
        commandCode = 1;
        this.value = value;
    }

    @Override
    public byte[] toBytes() {
        // The header must be written first. The payload is the value byte followed by a fixed 1.
        super.writeHeader();
        super.payload.add(Byte.valueOf(this.value));
        super.payload.add(Byte.valueOf((byte) 1));
        return super.build();
    }
}
