package unnamed;

/**
 * The alarm unit's working mode as it reports it over Bluetooth; LOADER means it waits for
 * firmware. The code names the label string "bt_device_mode_<code>_label".
 */
public enum DeviceMode {
    NORMAL(0), LOADER(1);

    private final int code;

    DeviceMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any code other than LOADER's counts as NORMAL.
     */
    public static DeviceMode fromCode(int code) {
        return code == LOADER.code ? LOADER : NORMAL;
    }
}
