package unnamed;

/**
 * Where a device's fuel level comes from; the settings list shows them in this order, and an
 * unknown index reads as CAN.
 */
public enum FuelSource {
    CAN, TANKS, DISABLED;

    public static FuelSource fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : CAN;
    }

    public int getIndex() {
        return ordinal();
    }
}
