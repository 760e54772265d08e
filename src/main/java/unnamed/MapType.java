package unnamed;

/**
 * Map provider chosen in the app settings; the stored value is the ordinal, and an unknown value
 * reads as YANDEX.
 */
public enum MapType {
    YANDEX, YANDEX_DARK, OSM, GOOGLE;

    public static MapType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : YANDEX;
    }

    public static MapType fromIndex(int index) {
        return fromValue(index);
    }

    public int getValue() {
        return ordinal();
    }

    public int getIndex() {
        return ordinal();
    }
}
