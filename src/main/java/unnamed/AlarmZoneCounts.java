/*
 * Holds per-zone alarm counters as sixteen byte fields. Each field has a getter that returns it
 * exactly as stored, with no conversion or combining.
 */
package unnamed;

/**
 * How many times each zone has raised the alarm since the alarm was armed, as the alarm unit
 * reports it; all zero until a report fills them.
 */
public class AlarmZoneCounts {
    /**
     * Counts are signed Java bytes, so a stored value above 127 reads back negative. Widening with
     * & 0xFF gives the range 0 to 255.
     */
    private byte accumCount;
    private byte alarmCount;
    private byte angleSensorCount;
    private byte backLeftDoorCount;
    private byte backRightDoorCount;
    private byte brakesCount;
    private byte extSensorCount;
    private byte extSensorMainZoneCount;
    private byte frontLeftDoorCount;
    private byte frontRightDoorCount;
    private byte hoodCount;
    private byte ignitionCount;
    private byte movingSensorCount;
    private byte sensorCount;
    private byte sensorMainZoneCount;
    private byte trunkCount;

    /**
     * Getters hand back the raw byte. Example: a stored 0xC8 comes back as -56, and as 200 after &
     * 0xFF.
     */
    public byte getAccumCount() {
        return accumCount;
    }

    public byte getAlarmCount() {
        return alarmCount;
    }

    public byte getAngleSensorCount() {
        return angleSensorCount;
    }

    public byte getBackLeftDoorCount() {
        return backLeftDoorCount;
    }

    public byte getBackRightDoorCount() {
        return backRightDoorCount;
    }

    public byte getBrakesCount() {
        return brakesCount;
    }

    public byte getExtSensorCount() {
        return extSensorCount;
    }

    public byte getExtSensorMainZoneCount() {
        return extSensorMainZoneCount;
    }

    public byte getFrontLeftDoorCount() {
        return frontLeftDoorCount;
    }

    public byte getFrontRightDoorCount() {
        return frontRightDoorCount;
    }

    public byte getHoodCount() {
        return hoodCount;
    }

    public byte getIgnitionCount() {
        return ignitionCount;
    }

    public byte getMovingSensorCount() {
        return movingSensorCount;
    }

    public byte getSensorCount() {
        return sensorCount;
    }

    public byte getSensorMainZoneCount() {
        return sensorMainZoneCount;
    }

    public byte getTrunkCount() {
        return trunkCount;
    }
}
