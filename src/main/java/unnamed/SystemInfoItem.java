/*
 * A plain holder filled through setters. Type, model, serial, voltage, rssi, the peripheral object
 * and the creation time have getters; the two levels, temperature and the online flag can only be
 * set. The boxed number fields stay null until set, and TelemetryAdapter relies on that to leave
 * out a voltage that was never reported.
 */
package unnamed;

/**
 * One row of the Bluetooth peripherals list: the figures shown in the row, the peripheral object
 * they came from, and when the row was made.
 */
public class SystemInfoItem {
    /**
     * TelemetryAdapter returns this as the header id, so rows with equal type share one header.
     */
    private int type;
    private String model;
    private String serial;
    /**
     * In millivolts: TelemetryAdapter divides by 1000 to show volts, so 12600 is shown as 12.6V.
     */
    private Integer voltage;
    private Float voltageLevel;
    private Integer rssi;
    private Float rssiLevel;
    private Integer temperature;
    private boolean online;
    private Object bleObject;
    /**
     * Milliseconds since the epoch, fixed when the item is constructed.
     */
    private final long created = System.currentTimeMillis();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Integer getVoltage() {
        return voltage;
    }

    public void setVoltage(Integer voltage) {
        this.voltage = voltage;
    }

    public void setVoltageLevel(Float voltageLevel) {
        this.voltageLevel = voltageLevel;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setRssiLevel(Float rssiLevel) {
        this.rssiLevel = rssiLevel;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Object getBleObject() {
        return bleObject;
    }

    public void setBleObject(Object bleObject) {
        this.bleObject = bleObject;
    }

    public long getCreated() {
        return created;
    }
}
