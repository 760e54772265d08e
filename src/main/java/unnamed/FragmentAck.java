package unnamed;

/**
 * Tells a unit in loader mode that the last firmware fragment was sent.
 */
public class FragmentAck extends BluetoothCommand {
    public FragmentAck() {
        commandId = 6;
        flag = false;
    }
}
