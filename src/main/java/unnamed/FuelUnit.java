package unnamed;

/**
 * Unit of a device's fuel level; the settings list shows them in this order, and an unknown index
 * reads as PERCENT.
 */
public enum FuelUnit {
    PERCENT, LITERS;

    public static FuelUnit fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : PERCENT;
    }

    public int getIndex() {
        return ordinal();
    }
}
