/*
 * Keeps latched alarm flags in step with the device event feed, one event per call to update
 * (applyEvent makes the same call). The event's main id picks the action. An alert raises the one
 * flag that its sub-event names, and arming or disarming drops every zone flag at once. Engine
 * start and stop events switch the engine-stop flag. Readers poll the public fields directly and
 * get no notice of a change. An event with any other id leaves all state unchanged.
 */
package unnamed;

import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * Alarms raised by feed events: an alert event sets the flag of its zone (the sub-event), and
 * arming or disarming clears them. A stopped engine is flagged until the engine starts again.
 * isEngineStartedAnimation belongs to the panel that draws the engine.
 */
public class AlarmFlags {

    /**
     * The fifteen fields from here through isHoodAlarm are raised only by setAlarm and lowered
     * only by clearAlarms, all together. A repeated alert for the same zone leaves its flag true
     * and keeps no count.
     */
    public boolean isAccumAlarm;
    public boolean isExtSensorAlertZoneAlarm;
    public boolean isExtSensorMainZoneAlarm;
    public boolean isSensorAlertZoneAlarm;
    public boolean isSensorMainZoneAlarm;
    public boolean isBrakeAlarm;
    public boolean isAngleSensAlarm;
    public boolean isMovingSensAlarm;
    public boolean isIgnitionAlarm;
    public boolean isTrunkAlarm;
    public boolean isFrontLeftDoorAlarm;
    public boolean isFrontRightDoorAlarm;
    public boolean isBackLeftDoorAlarm;
    public boolean isBackRightDoorAlarm;
    public boolean isHoodAlarm;
    /**
     * Outside the zone group: arming and disarming leave it alone, and only an engine start event
     * clears it.
     */
    public boolean isEngineStopEvent;
    public boolean isEngineStartedAnimation;

    /**
     * Events without a main id are ignored. A missing sub-event falls back to zone 0, so such an
     * alert raises a flag only if some zone constant equals 0. Example: an alert whose sub-event
     * is the trunk id sets isTrunkAlarm and leaves the other fourteen zone flags as they were.
     */
    public void update(LentaEvent event) {
        if (event.getEventid1() == null) return;
        int zone = event.getEventid2() != null ? event.getEventid2().intValue() : 0;
        switch (event.getEventid1().intValue()) {
            // Arming and disarming share one branch, so either change starts the zone flags again
            // from all false while the engine flag is kept.
            case PandoraConstants.DEVICE_EVENT_ALARM_ON_ID:
            case PandoraConstants.DEVICE_EVENT_ALARM_OFF_ID:
                clearAlarms();
                break;
            case PandoraConstants.DEVICE_EVENT_START_ENGINE_ID:
                isEngineStopEvent = false;
                break;
            case PandoraConstants.DEVICE_EVENT_STOP_ENGINE_ID:
                isEngineStopEvent = true;
                break;
            case PandoraConstants.DEVICE_EVENT_ALERT_ID:
                setAlarm(zone);
                break;
        }
    }

    public void applyEvent(LentaEvent event) {
        update(event);
    }

    /**
     * Case labels must be distinct constants, so each sub-event id reaches at most one flag. Brake
     * and handbrake alerts both land on isBrakeAlarm, and an unknown sub-event changes nothing.
     */
    private void setAlarm(int zone) {
        switch (zone) {
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_ACCUM_ID: isAccumAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_EXT_SENSOR_ALERT_ZONE_ID: isExtSensorAlertZoneAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_EXT_SENSOR_MAIN_ZONE_ID: isExtSensorMainZoneAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_SENSOR_ALERT_ZONE_ID: isSensorAlertZoneAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_SENSOR_MAIN_ZONE_ID: isSensorMainZoneAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_BRAKES_ID:
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_HANDBRAKES_ID: isBrakeAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_ANGLE_SENSOR_ID: isAngleSensAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_MOVING_SENSOR_ID: isMovingSensAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_IGNITION_ID: isIgnitionAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_TRUNK_ID: isTrunkAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_FRONT_LEFT_DOOR_ID: isFrontLeftDoorAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_FRONT_RIGHT_DOOR_ID: isFrontRightDoorAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_BACK_LEFT_DOOR_ID: isBackLeftDoorAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_BACK_RIGHT_DOOR_ID: isBackRightDoorAlarm = true; break;
            case PandoraConstants.DEVICE_SUBEVENT_ALERT_HOOD_ID: isHoodAlarm = true; break;
        }
    }

    /**
     * Has to list the same fields that setAlarm raises; a zone flag left out here would stay
     * raised across arming.
     */
    private void clearAlarms() {
        isAccumAlarm = false;
        isExtSensorAlertZoneAlarm = false;
        isExtSensorMainZoneAlarm = false;
        isSensorAlertZoneAlarm = false;
        isSensorMainZoneAlarm = false;
        isBrakeAlarm = false;
        isAngleSensAlarm = false;
        isMovingSensAlarm = false;
        isIgnitionAlarm = false;
        isTrunkAlarm = false;
        isFrontLeftDoorAlarm = false;
        isFrontRightDoorAlarm = false;
        isBackLeftDoorAlarm = false;
        isBackRightDoorAlarm = false;
        isHoodAlarm = false;
    }
}
