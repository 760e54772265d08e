package unnamed;

/**
 * App theme chosen in the settings; the stored value is the ordinal, and an unknown value reads as
 * LIGHT.
 */
public enum ThemeMode {
    LIGHT, DARK;

    public static ThemeMode fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : LIGHT;
    }

    /** The settings dialog lists dark first, then light. */
    public static ThemeMode fromIndex(int index) {
        return fromValue(1 - index);
    }

    public int getValue() {
        return ordinal();
    }

    public int getIndex() {
        return 1 - ordinal();
    }
}
