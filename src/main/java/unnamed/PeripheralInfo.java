/*
 * Plain mutable record with several alias getters. getAddress and getId read the entry, while
 * getFlags and getState return the same object as getStatus. getRingLevel and getFillLevel return
 * the RSSI and voltage levels. Mode, delay, channel and sensor state have setters but no getters
 * here.
 */
package unnamed;

/**
 * What the alarm unit reports about one linked peripheral. A summary reply fills the slot fields
 * (entry, mode, delay, channel, status); a telemetry reply (DataMessage) fills the rest. The entry
 * is the peripheral's 6-byte address. RSSI and voltage levels are percentages (0–100).
 */
public class PeripheralInfo {
    private int type;
    private String model;
    private String serial;
    /**
     * Stored by reference, so later writes to the caller's array show through getAddress and
     * getId.
     */
    private byte[] entry;
    private byte mode;
    private short delay;
    private byte channel;
    private byte sensorState;
    private int rssi;
    private float rssiLevel;
    private int voltage;
    private float voltageLevel;
    private int temperature;
    /**
     * Starts as a fresh all-false status, so getStatus returns null only after setStatus(null).
     */
    private PeripheralStatus status = new PeripheralStatus();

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

    public void setEntry(byte[] entry) {
        this.entry = entry;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setDelay(short delay) {
        this.delay = delay;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setSensorState(byte sensorState) {
        this.sensorState = sensorState;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public float getRssiLevel() {
        return rssiLevel;
    }

    public void setRssiLevel(float rssiLevel) {
        this.rssiLevel = rssiLevel;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public float getVoltageLevel() {
        return voltageLevel;
    }

    public void setVoltageLevel(float voltageLevel) {
        this.voltageLevel = voltageLevel;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public PeripheralStatus getStatus() {
        return status;
    }

    public void setStatus(PeripheralStatus status) {
        this.status = status;
    }

    public byte[] getAddress() {
        // Returns the stored array itself, not a copy.
        return entry;
    }

    public String getId() {
        // An unset entry gives an empty string instead of null.
        return entry != null ? ByteUtils.toHexString(entry) : "";
    }

    public PeripheralStatus getFlags() {
        // Same object as getStatus, so a change made through either alias is seen by both.
        return status;
    }

    public PeripheralStatus getState() {
        return status;
    }

    public float getRingLevel() {
        // Same value as getRssiLevel.
        return rssiLevel;
    }

    public float getFillLevel() {
        // Same value as getVoltageLevel.
        return voltageLevel;
    }
}
