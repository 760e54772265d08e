package unnamed;

/**
 * How push notifications are shown, as chosen in the app settings; the stored value is the
 * ordinal, and an unknown value reads as ALL.
 */
public enum PushViewType {
    ALL;

    public static PushViewType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : ALL;
    }

    public int getValue() {
        return ordinal();
    }
}
