/*
 * Bluetooth command with id 23 whose payload is a two-byte zero short. toBytes resets data first,
 * so repeated calls don't pile up bytes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class StatusRequestCommand extends BluetoothCommand {
    public StatusRequestCommand() {
        commandId = 23;
    }

    @Override
    public byte[] toBytes() {
        super.resetData();
        data.addAll(new ArrayList<>(Arrays.asList(ByteUtils.shortToBytes((short) 0))));
        return super.build();
    }
}
