package unnamed;

/**
 * The Bluetooth state word of a status or event (bit_state_bt), 0 when absent.
 */
public class AlarmStatusStateBt {
    private final long bitState;

    public AlarmStatusStateBt(Long bitState) {
        this.bitState = bitState != null ? bitState : 0L;
    }
}
