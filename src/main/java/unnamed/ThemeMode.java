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

    public static ThemeMode fromIndex(int index) {
        return fromValue(index);
    }

    public int getValue() {
        return ordinal();
    }

    public int getIndex() {
        return ordinal();
    }
}
