package unnamed;

/**
 * The 64 bits of a state word (0 or 1 each), set one by one and packed into the word by
 * toBitState.
 */
public class BitStateBuffer {

    private final int[] bits = new int[64];

    public int[] getBits() {
        return bits;
    }

    /**
     * Bit i of the result is set when getBits()[i] is not 0.
     */
    public Long toBitState() {
        long state = 0;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] != 0) state |= 1L << i;
        }
        return state;
    }
}
