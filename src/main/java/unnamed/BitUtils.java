package unnamed;

/**
 * Bit tests and edits on flag words. A mask is a value such as 0x1000; an index counts bits from 0
 * (the lowest). The tests go by mask under several names; getBit and the three-argument setBit go
 * by index.
 */
public final class BitUtils {

    private BitUtils() {
    }

    public static boolean hasMask(long value, long mask) {
        return (value & mask) == mask;
    }

    public static boolean hasFlag(long value, long mask) {
        return hasMask(value, mask);
    }

    public static boolean hasBit(long value, long mask) {
        return hasMask(value, mask);
    }

    public static boolean isBitSet(long value, long mask) {
        return hasMask(value, mask);
    }

    public static boolean isSet(long value, long mask) {
        return hasMask(value, mask);
    }

    /**
     * The bit at the index as 0 or 1.
     */
    public static int getBit(long value, int index) {
        return (int) ((value >>> index) & 1L);
    }

    public static long setBit(long value, int index, boolean on) {
        return on ? value | (1L << index) : value & ~(1L << index);
    }

    public static int setBit(int value, int mask) {
        return value | mask;
    }

    public static int setFlag(int value, int mask) {
        return value | mask;
    }

    public static int addFlag(int value, int mask) {
        return value | mask;
    }

    public static int set(int value, int mask) {
        return value | mask;
    }

    public static int clearBit(int value, int mask) {
        return value & ~mask;
    }

    public static int clearFlag(int value, int mask) {
        return value & ~mask;
    }

    public static int clear(int value, int mask) {
        return value & ~mask;
    }
}
