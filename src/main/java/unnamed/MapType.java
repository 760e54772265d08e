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

    /**
     * Index as the settings dialog counts it: 0 Google, 1 HERE (no such map here: Yandex), 2 Yandex dark
     * (no row), 3 Mapbox (OpenStreetMap data), 4 Yandex.
     */
    public static MapType fromIndex(int index) {
        return index == 0 ? GOOGLE : index == 2 ? YANDEX_DARK : index == 3 ? OSM : YANDEX;
    }

    public int getValue() {
        return ordinal();
    }

    /** The dialog row to preselect; Yandex dark has none. */
    public int getIndex() {
        return this == GOOGLE ? 0 : this == OSM ? 2 : this == YANDEX ? 3 : -1;
    }
}
