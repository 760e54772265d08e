/*
 * Shows a vehicle alarm's state as icons, badges and text, fed from two paths: full status
 * snapshots through updateStatus and single feed events through updateEvent. Both paths call the
 * same per-part setters (lock, doors, trunk, sensors, brakes, ignition, engine), which pick each
 * icon's visibility and image from state bits, alarm flags and zone counts. The alarmFlags object
 * is shared state: only updateEvent changes it, and both paths read it, so an alarm seen in the
 * feed stays shown on later snapshots. An event with updateAll false redraws only the sensor,
 * brake, ignition, door, motion and angle parts. The engine animation is tracked in the animating
 * field so that it is started once per view.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.model.domains.types.TankStatus;

public class AlarmStatusFragment extends BaseStatusFragment {

    protected ImageView lockIcon, doorsIcon, trunkIcon, engineIcon, ignitionIcon, movingSensorIcon,
            angleSensorIcon, brakesIcon, sensorIcon, extSensorIcon;
    /**
     * Of the count texts, only movingCountText, angleCountText and brakesCountText are
     * null-checked before use, so a layout may leave out those three; the other views are used
     * without checks.
     */
    protected TextView cabinTempText, trunkCountText, engineTempText, voltageText, fuelText,
            ignitionCountText, angleCountText, movingCountText, brakesCountText, sensorCountText,
            alarmCountText, extSensorCountText;
    /**
     * Row holding fuelText; updateFuel hides it first on each call and shows it again only when
     * the fuel source is not DISABLED.
     */
    protected LinearLayout fuelLayout;

    /**
     * Alarm flags collected from feed events; updateStatus reads them but only updateEvent
     * changes them.
     */
    protected AlarmFlags alarmFlags = new AlarmFlags();

    /**
     * True once the running-engine animation has been started on the current engineIcon;
     * setEngineState reads it to avoid a restart, and the stop-alert branch and onDestroyView
     * clear it.
     */
    protected boolean animating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance outlives configuration changes while its views are rebuilt, so
        // alarmFlags and the other fields keep their values across them.
        setRetainInstance(true);

        initialized = false;
    }

    @Override
    public void onDestroyView() {
        // The engine icon goes with the view, so the running animation must be started again on
        // the new one.
        animating = false;
        super.onDestroyView();
    }

    /**
     * The tank values are always summed, but for the CAN source that sum is replaced by the fuel
     * argument. Example: tanks 20 and 15, a non-CAN source and LITERS give "35" plus the short
     * liters string. With null or empty tanks the sum stays 0.
     */
    protected void updateFuel(Integer fuel, List<TankStatus> tanks, FuelSource fuelSource, FuelUnit fuelUnit) {
        fuelLayout.setVisibility(View.GONE);

        if (fuelSource == FuelSource.DISABLED)
            return;

        fuelLayout.setVisibility(View.VISIBLE);

        // Any unit other than LITERS is shown as a percent sign.
        String fuelUnitString = fuelUnit == FuelUnit.LITERS ? getString(R.string.liters_short) : "%";

        Integer lev = 0;
        if (tanks != null && tanks.size() > 0)
            for (TankStatus tankStatus : tanks)
                lev =  lev + tankStatus.getVal();

        lev = fuelSource == FuelSource.CAN ? fuel : lev;

        fuelText.setText(String.format("%d %s", lev, fuelUnitString));
    }

    // -128 means the temperature is not available
    protected  void updateCabinTemp(Integer cabinTemp){
        // Prints a value such as 23 as "23°C"; a null value also gives "--".
        cabinTempText.setText(cabinTemp != null && cabinTemp != -128 ? String.format("%d°C", cabinTemp) : "--");
    }

    protected void updateEngineTemp(Integer engineTemp){
        // Engine temperature visibility is a per-device setting looked up by the current device's
        // id and Bluetooth address. The casts require engineTempText's direct parent to be a
        // LinearLayout.
        Long key = AppSession.getInstance().getCurrentDevice().getId();
        Boolean visible = AppSession.getInstance().isEngineTempEnabled(key, AppSession.getInstance().getCurrentDevice().getBluetoothAddress());

        if (!visible){
            ((LinearLayout)engineTempText.getParent()).setVisibility(View.GONE);
            return;
        }
        ((LinearLayout)engineTempText.getParent()).setVisibility(View.VISIBLE);
        engineTempText.setText(engineTemp != null && engineTemp != -128 ? String.format("%d°C", engineTemp) : "--");
    }



    @Override
    public void updateStatus(AlarmStatus alarmStatus) {
        super.updateStatus(alarmStatus);

        AlarmStatusState alarmStatusState = alarmStatus.getAlarmStatusState();

        // The trunk shows an alert if the feed flagged one, or if the snapshot has the general
        // alarm bit set while the trunk is open.
        setTrunkState(alarmStatusState.isB_trunk(),
                alarmFlags.isTrunkAlarm || ((alarmStatusState.isB_alarm() && alarmStatusState.isB_trunk())),
                alarmStatus.getAlarmZoneCounts().getTrunkCount());

        setLockState(alarmStatusState.isB_locked(), alarmStatusState.isB_active_secure());

        setExtSensorState(
                alarmStatusState.isB_ext_sensor_main_zone(),
                alarmStatusState.isB_ext_sensor_alert_zone(),
                alarmFlags.isExtSensorMainZoneAlarm,
                alarmFlags.isExtSensorAlertZoneAlarm,
                alarmStatus.getAlarmZoneCounts().getExtSensorCount());

        setSensorState(
                alarmStatusState.isB_sensor_main_zone(),
                alarmStatusState.isB_sensor_alert_zone(),
                alarmFlags.isSensorMainZoneAlarm,
                alarmFlags.isSensorAlertZoneAlarm,
                alarmStatus.getAlarmZoneCounts().getSensorCount());

        // The engine counts as running only when its bit is set and the immobilizer bit is clear;
        // a stop event from the flags takes priority inside setEngineState.
        setEngineState(alarmStatusState.isB_engine() && !alarmStatusState.isB_immo(), alarmFlags.isEngineStopEvent);

        setBrakesState(alarmStatusState.isB_brakes(), alarmFlags.isBrakeAlarm, alarmStatus.getAlarmZoneCounts().getBrakesCount());

        setIgnitionState(alarmStatusState.isB_ignition(), alarmFlags.isIgnitionAlarm, alarmStatus.getAlarmZoneCounts().getIgnitionCount());

        // The snapshot has no per-door alarm bits, so a door counts as alarmed only when it is
        // open while the general alarm bit is set.
        boolean b_door_front_right_alarm = alarmStatusState.isB_door_front_right() && alarmStatusState.isB_alarm();
        boolean b_door_front_left_alarm = alarmStatusState.isB_door_front_left() && alarmStatusState.isB_alarm();
        boolean b_door_back_right_alarm = alarmStatusState.isB_door_back_right() && alarmStatusState.isB_alarm();
        boolean b_door_back_left_alarm = alarmStatusState.isB_door_back_left() && alarmStatusState.isB_alarm();

        setDoorsState(
                alarmStatusState.isB_door_front_right() ||
                        alarmStatusState.isB_door_front_left() ||
                        alarmStatusState.isB_door_back_right() ||
                        alarmStatusState.isB_door_back_left(),
                (b_door_front_right_alarm || b_door_front_left_alarm || b_door_back_right_alarm || b_door_back_left_alarm));

        // INVISIBLE keeps the icon's layout space, while the count text uses GONE and gives its
        // space up. The icon stays shown while a count is positive even after the flag clears.
        movingSensorIcon.setVisibility((alarmFlags.isMovingSensAlarm || alarmStatus.getAlarmZoneCounts().getMovingSensorCount() > 0 ? View.VISIBLE : View.INVISIBLE));
        if (movingCountText != null) {
            movingCountText.setVisibility(alarmStatus.getAlarmZoneCounts().getMovingSensorCount() > 0 ? View.VISIBLE : View.GONE);
            if (alarmStatus.getAlarmZoneCounts().getMovingSensorCount() > 0)
                movingCountText.setText(String.valueOf(alarmStatus.getAlarmZoneCounts().getMovingSensorCount()));
        }

        angleSensorIcon.setVisibility(alarmFlags.isAngleSensAlarm || (alarmStatus.getAlarmZoneCounts().getAngleSensorCount() > 0) ? View.VISIBLE : View.INVISIBLE);
        if (angleCountText != null) {
            angleCountText.setVisibility(alarmStatus.getAlarmZoneCounts().getAngleSensorCount() > 0 ? View.VISIBLE : View.GONE);
            if (alarmStatus.getAlarmZoneCounts().getAngleSensorCount() > 0)
                angleCountText.setText(String.valueOf(alarmStatus.getAlarmZoneCounts().getAngleSensorCount()));
        }



        updateFuel(
                alarmStatus.getFuel(),
                alarmStatus.getTanks(),
                AppSession.getInstance().getFuelSource(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress()),
                AppSession.getInstance().getFuelUnit(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress()));

        updateCabinTemp(alarmStatus.getCabin_temp());

        updateEngineTemp(alarmStatus.getEngine_temp());

        // One decimal place, so 12.64 becomes "12.6V", using the default locale's decimal
        // separator.
        voltageText.setText(alarmStatus.getVoltage() != null ? String.format("%.1fV", alarmStatus.getVoltage()) : "--");

        // The total alarm badge is shown only for a positive count.
        alarmCountText.setVisibility(alarmStatus.getAlarmZoneCounts().getAlarmCount() > 0 ? View.VISIBLE : View.GONE);
        if (alarmStatus.getAlarmZoneCounts().getAlarmCount() > 0)
            alarmCountText.setText(String.valueOf(alarmStatus.getAlarmZoneCounts().getAlarmCount()));

    }

    @Override
    public void updateEvent(LentaEvent lentaEvent, boolean updateAll) {
        super.updateEvent(lentaEvent, updateAll);

        AlarmStatusState alarmStatusState = lentaEvent.getAlarmStatusState();

        // Must run before the setters below, because they read the flags this call updates.
        alarmFlags.update(lentaEvent);

        setExtSensorState(
                alarmStatusState.isB_ext_sensor_main_zone(),
                alarmStatusState.isB_ext_sensor_alert_zone(),
                alarmFlags.isExtSensorMainZoneAlarm,
                alarmFlags.isExtSensorAlertZoneAlarm,
                (byte)0);

        setSensorState(
                alarmStatusState.isB_sensor_main_zone(),
                alarmStatusState.isB_sensor_alert_zone(),
                alarmFlags.isSensorMainZoneAlarm,
                alarmFlags.isSensorAlertZoneAlarm,
                (byte)0);

        // Brakes and ignition are redrawn only when one of their flags is set; otherwise their
        // icons keep what the last snapshot drew.
        if (alarmFlags.isBrakeAlarm || alarmFlags.isIgnitionAlarm) {
            setBrakesState(alarmStatusState.isB_brakes(), alarmFlags.isBrakeAlarm, (byte)0);

            setIgnitionState(alarmStatusState.isB_ignition(), alarmFlags.isIgnitionAlarm, (byte)0);
        }

        // door alarm events: event id 3 with a per-door sub id
        boolean b_door_front_right_alarm = lentaEvent.getEventid1() == 3 && lentaEvent.getEventid2() == 13;
        boolean b_door_front_left_alarm = lentaEvent.getEventid1() == 3 && lentaEvent.getEventid2() == 12;
        boolean b_door_back_right_alarm = lentaEvent.getEventid1() == 3 && lentaEvent.getEventid2() == 15;
        boolean b_door_back_left_alarm = lentaEvent.getEventid1() == 3 && lentaEvent.getEventid2() == 14;

        // Unlike the snapshot path, the door alert here comes only from the event ids, not from
        // the general alarm bit.
        setDoorsState(
                alarmStatusState.isB_door_front_right() ||
                        alarmStatusState.isB_door_front_left() ||
                        alarmStatusState.isB_door_back_right() ||
                        alarmStatusState.isB_door_back_left(),
                b_door_front_right_alarm || b_door_front_left_alarm || b_door_back_right_alarm || b_door_back_left_alarm);

        // With no counts, these icons follow the flags alone, so an event without these flags
        // hides icons that a snapshot showed because of a positive count.
        movingSensorIcon.setVisibility(alarmFlags.isMovingSensAlarm ? View.VISIBLE : View.INVISIBLE);

        angleSensorIcon.setVisibility(alarmFlags.isAngleSensAlarm ? View.VISIBLE : View.INVISIBLE);

        // A partial update stops here, leaving fuel, lock, engine, trunk, temperatures and voltage
        // as they were last drawn.
        if (!updateAll) return;

        // Events carry no tank list, so the CAN source is forced to show the event's own fuel
        // value, unless the source is disabled.
        updateFuel(
                lentaEvent.getFuel(),
                null,
                AppSession.getInstance().getFuelSource(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress()) == FuelSource.DISABLED ? FuelSource.DISABLED : FuelSource.CAN,
                AppSession.getInstance().getFuelUnit(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress()));

        setLockState(alarmStatusState.isB_locked(), alarmStatusState.isB_active_secure());

        setEngineState(alarmStatusState.isB_engine() && !alarmStatusState.isB_immo(), alarmFlags.isEngineStopEvent);

        // Here the trunk alert comes only from the flag, and the 0 count hides the trunk badge.
        setTrunkState(alarmStatusState.isB_trunk(), alarmFlags.isTrunkAlarm, (byte)0);

        updateCabinTemp(lentaEvent.getCabin_temp());

        updateEngineTemp(lentaEvent.getEngine_temp());

        voltageText.setText(lentaEvent.getVoltage() != null ? String.format("%.1fV", lentaEvent.getVoltage()) : "--");
    }

    protected void setLockState(boolean isLocked, boolean isSecureMod){
        // An unlocked state shows the unlock icon whatever the secure flag holds; a locked state
        // shows the secure-mode icon when the flag is set and the plain lock icon otherwise.
        lockIcon.setImageResource( isLocked ? isSecureMod ? ThemeUtils.resolveAttr(R.attr.ic_state_secure_mode, getContext()) : ThemeUtils.resolveAttr(R.attr.ic_state_lock, getContext()) : ThemeUtils.resolveAttr(R.attr.ic_state_unlock, getContext()));
    }

    protected void setDoorsState(boolean doorOpen, boolean alarm){
        // Alert icons are fixed drawables, while the normal icons are resolved from theme
        // attributes through ThemeUtils.resolveAttr.
        doorsIcon.setVisibility(doorOpen || alarm ? View.VISIBLE : View.INVISIBLE);
        doorsIcon.setImageResource(alarm ? R.drawable.ic_state_door_alert : ThemeUtils.resolveAttr(R.attr.ic_state_doors_close, getContext()));
    }

    /**
     * A positive count shows the badge but, unlike the sensor setters, does not force the alert
     * icon; callers pass that alert in through alarm.
     */
    protected void setTrunkState(boolean trunkOpen, boolean alarm, byte count){
        trunkCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0)
            trunkCountText.setText(String.valueOf(count));

        trunkIcon.setVisibility(trunkOpen || alarm ? View.VISIBLE : View.INVISIBLE);
        trunkIcon.setImageResource(alarm ? R.drawable.ic_state_trunk_alert : ThemeUtils.resolveAttr(R.attr.ic_state_trunk_close, getContext()));
    }

    /**
     * A positive count shows the badge and forces the first-zone alert. The image is picked in
     * order: first alert, then second alert, then the working icon, which uses the first zone bit
     * alone. Example: zones (false, true) with no alerts and count 0 give a visible icon with the
     * work_0 image.
     */
    protected void setSensorState(boolean firstSigmorSensorZone, boolean secondSigmorSensorZone, boolean isFirstSigmorSensorAlert, boolean isSecondSigmorSensorAlert, byte count){
        sensorCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            sensorCountText.setText(String.valueOf(count));
            isFirstSigmorSensorAlert = true;
        }

        sensorIcon.setVisibility(firstSigmorSensorZone || secondSigmorSensorZone || isFirstSigmorSensorAlert || isSecondSigmorSensorAlert ? View.VISIBLE : View.INVISIBLE);
        sensorIcon.setImageResource(
                isFirstSigmorSensorAlert ?
                        R.drawable.ic_state_sensor_alert_1 :
                        isSecondSigmorSensorAlert ?
                                R.drawable.ic_state_sensor_alert_2 :
                                ThemeUtils.resolveAttr(firstSigmorSensorZone ? R.attr.ic_state_sensor_work_1 : R.attr.ic_state_sensor_work_0, getContext()));
    }

    /**
     * Works the same way as setSensorState, but for the external sensor's views and images.
     */
    protected void setExtSensorState(boolean firstExtSensorZone, boolean secondExtSensorZone, boolean isFirstExtSensorAlert, boolean isSecondExtSensorAlert, byte count){
        extSensorCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            extSensorCountText.setText(String.valueOf(count));
            isFirstExtSensorAlert = true;
        }

        extSensorIcon.setVisibility(firstExtSensorZone || secondExtSensorZone || isFirstExtSensorAlert || isSecondExtSensorAlert ? View.VISIBLE : View.INVISIBLE);
        extSensorIcon.setImageResource(
                isFirstExtSensorAlert ?
                        R.drawable.ic_state_ext_sensor_slert :
                        isSecondExtSensorAlert ?
                                R.drawable.ic_state_ext_sensor_alert_2 :
                                ThemeUtils.resolveAttr(firstExtSensorZone ? R.attr.ic_state_ext_sensor_work_1 : R.attr.ic_state_ext_sensor_work_0, getContext()));
    }

    /**
     * The count is used only when brakesCountText exists; without it, a positive count neither
     * shows a badge nor forces the alert.
     */
    protected void setBrakesState(boolean isBrakeDown, boolean isBrakeAlarm, byte count){
        if (brakesCountText != null) {
            brakesCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                brakesCountText.setText(String.valueOf(count));
                isBrakeAlarm = true;
            }
        }

        brakesIcon.setVisibility(isBrakeDown || isBrakeAlarm ? View.VISIBLE : View.INVISIBLE);
        brakesIcon.setImageResource( isBrakeAlarm ? R.drawable.ic_state_park_brake_alert : ThemeUtils.resolveAttr(R.attr.ic_state_park_brake_off, getContext()));
    }

    /**
     * A positive count shows the badge and forces the ignition alert image.
     */
    protected void setIgnitionState(boolean on, boolean sigmorIgnitionCtrlAlert, byte count){
        ignitionCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            ignitionCountText.setText(String.valueOf(count));
            sigmorIgnitionCtrlAlert = true;
        }

        ignitionIcon.setVisibility(on || sigmorIgnitionCtrlAlert ? View.VISIBLE : View.INVISIBLE);
        ignitionIcon.setImageResource(sigmorIgnitionCtrlAlert ? R.drawable.ic_state_ignition_alert : ThemeUtils.resolveAttr(R.attr.ic_state_ignition_off, getContext()));
    }

    /**
     * A stop event shows the off-animation drawable without starting it and clears animating, so a
     * later running state starts the animation again. The running branch starts the animation only
     * once, and the cast requires the themed drawable to be Animatable.
     */
    protected void setEngineState(boolean on, boolean sigmorEngineCtrlAlert){
        // The icon is hidden first, and only the alert and running branches show it, so the
        // not-running case with no alert leaves it hidden.
        engineIcon.setVisibility(View.INVISIBLE);

        if (sigmorEngineCtrlAlert) {
            engineIcon.setVisibility(View.VISIBLE);
            engineIcon.setImageResource(AnimationResolver.resolveAttr(R.attr.ic_state_engine_anim_off, getContext()));
            animating = false;
            return;
        }

        if (on){
            engineIcon.setVisibility(View.VISIBLE);

            // start the running-engine animation only once
            if (!animating){
                engineIcon.setImageResource(ThemeUtils.resolveAttr(R.attr.ic_state_engine_anim_on, getContext()));
                ((Animatable) engineIcon.getDrawable()).start();
                animating = true;
            }
        }
    }
}
