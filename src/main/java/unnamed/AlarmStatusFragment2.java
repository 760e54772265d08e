/*
 * Draws the car status panel (doors, trunk, hood, brakes, ignition, engine, battery, temperatures,
 * fuel, sensor zones, lock and siren icons) from two inputs. updateStatus takes a full AlarmStatus
 * snapshot and merges three sources for each zone: its live state bits, its per-zone alarm counts,
 * and the flags gathered in alarmState. updateEvent first feeds a feed event into
 * alarmState.applyEvent and then redraws; many widgets are redrawn only when the event is live or
 * a matching flag is set. Each widget method returns early when its view field is null, so a
 * layout may leave any widget unbound. alarmState also holds the engine-animation flag, which
 * updateEngine sets and clears and onDestroyView clears.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.model.domains.types.TankStatus;

/**
 * Fragment с виджетами состояния автомобиля
 */
public class AlarmStatusFragment2 extends BaseStatusFragment {

    /**
     * Shown only while the engine runs and the secure setting is on, as the rpm value over an
     * "rpm" line.
     */
    protected TextView rpmText;
    protected TextView cabinTempText;
    protected TextView engineTempText;
    protected ImageView engineTempIcon;
    /**
     * Shown when the movement sensor has an accumulated alarm or a positive alarm count;
     * movementText carries the count.
     */
    protected ImageView movementIcon;
    protected TextView movementText;
    protected ImageView lockIcon;
    protected ImageView soundIcon;
    /**
     * Remote lock and unlock marks are toggled on their own, so both can be visible at once.
     */
    protected ImageView hfLockIcon;
    protected ImageView hfUnlockIcon;
    protected TextView angleText;
    protected TextView fuelText;
    /**
     * Parent row of the fuel text; it is GONE whenever the fuel source is DISABLED.
     */
    protected LinearLayout fuelLayout;
    protected ImageView angleIcon;
    /**
     * Battery alarm counter; a positive count also switches the voltage widget to its alert color.
     */
    protected TextView accumText;
    /*** Иконки зон ***/
    protected ImageView extSensorMainIcon;
    /**
     * Alarm counter for the extra-sensor zone; a positive count forces that zone's alarm icon.
     */
    protected TextView extSensorMainText;
    protected ImageView sensorMainIcon;
    /**
     * Alarm counter for the tilt zone; a positive count forces the tilt alarm icon.
     */
    protected TextView sensorMainText;

    /**
     * Becomes visible when the trunk is open or flagged; the alert drawable replaces the open icon
     * on a flag.
     */
    protected ImageView trunkIcon;
    protected TextView trunkText;
    /*** Иконки дверей ***/
    protected ImageView backLeftDoorIcon;
    /**
     * Door counters sit next to door icons that stay visible and only switch between closed, open
     * and alert drawables.
     */
    protected TextView backLeftDoorText;
    protected ImageView backRightDoorIcon;
    protected TextView backRightDoorText;
    protected ImageView frontLeftDoorIcon;
    protected TextView frontLeftDoorText;
    protected ImageView frontRightDoorIcon;
    protected TextView frontRightDoorText;


    protected ImageView ignitionIcon;
    protected TextView ignitionText;
    protected ImageView brakesIcon;
    protected TextView brakesText;
    /**
     * Only a visibility toggle; it has no alert state or counter.
     */
    protected ImageView handbrakeIcon;

    /**
     * Its drawable must be an Animatable when the running icon is set, because updateEngine starts
     * it.
     */
    protected ImageView engineIcon;
    /*** Иконки капота ***/
    protected ImageView hoodIcon;
    /**
     * Hood alarm counter; unlike ignition and brakes, a positive count here does not by itself
     * switch the hood icon to alert.
     */
    protected TextView hoodText;
    /*** Иконки напряжения ***/
    protected ImageView voltageIcon;
    /**
     * Battery voltage with one decimal and a "V" suffix, formatted in the default locale.
     */
    protected TextView voltageText;
    /*** Иконки температуры ***/
    protected ImageView coolantIcon;

    /*** Флаги тревог, накопленные по событиям ленты ***/
    protected AlarmFlags alarmState = new AlarmFlags();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives activity recreation, so the alarm flags gathered in
        // alarmState are kept, while the views are rebuilt.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The engine icon goes with the view, so the running animation must be started again on
        // the new one.
        alarmState.isEngineStartedAnimation = false;
        super.onDestroyView();
    }


    //#region Обновление виджетов


    private void updateFuel(Integer fuel, List<TankStatus> tanks, FuelSource fuelSource,
                            FuelUnit unit) {
        // The row is hidden first and re-shown only for an enabled source, so a DISABLED source
        // always leaves it GONE; a null source counts as enabled and shows the tank sum.
        if (fuelLayout != null && fuelText != null) {
            boolean isEnabled = fuelSource != FuelSource.DISABLED;
            fuelLayout.setVisibility(View.GONE);
            if (!isEnabled) {
                return;
            }
            fuelLayout.setVisibility(View.VISIBLE);
            // LITERS gives the localized liters label; any other unit, null included, gives "%".
            String strUnit = unit == FuelUnit.LITERS ? getString(R.string.liters) : "%";
            Integer fuelValue = 0;
            // Tank values are summed as the TANKS reading, e.g. tanks of 20 and 35 give 55; a null
            // or empty list leaves 0.
            if (tanks != null && tanks.size() > 0) {
                for (TankStatus item : tanks) {
                    fuelValue = fuelValue + item.getVal();
                }
            }

            // A CAN source discards the sum and shows the single fuel value, e.g. CAN with fuel 40
            // in PERCENT prints "40 %"; a null fuel prints "null" through %d.
            fuelValue = fuelSource == FuelSource.CAN ? fuel : fuelValue;
            fuelText.setText(String.format("%d %s", fuelValue, strUnit));
        }
    }

    /**
     * Обновление виджета напряжения
     * @param voltage напряжение
     * @param isProblem признак проблемы
     * @param needSign нужно ли предупреждение
     * @param accumAlarmCount количество тревог по аккумулятору
     */
    public void updateVoltage(Double voltage, boolean isProblem, boolean needSign, byte accumAlarmCount) {
        // Both views are needed; the widget is made visible on every call, even with a null
        // voltage.
        if (voltageText == null || voltageIcon == null) {
            return;
        }
        voltageText.setVisibility(View.VISIBLE);
        voltageIcon.setVisibility(View.VISIBLE);

        // A positive alarm count shows the counter and forces needSign, e.g. count 3 with needSign
        // false still draws alert-colored text.
        if (accumText != null) {
            accumText.setVisibility(accumAlarmCount > 0 ? View.VISIBLE : View.GONE);
            if (accumAlarmCount > 0) {
                accumText.setText(String.valueOf(accumAlarmCount));
                needSign = true;
            }
        }

        // needSign picks the alert text color, and isProblem then picks the alert icon over the
        // warning icon.
        if (needSign) {
            voltageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.icon_state_alert));
            voltageIcon.setImageResource(isProblem ? R.drawable.ic_battery_status_black_alert_36dp : R.drawable.ic_battery_status_black_warning_36dp);
        } else {
            // Without a sign, isProblem gives white text on the alert icon; otherwise the text
            // color and battery icon come from the current theme attributes.
            voltageText.setTextColor(ContextCompat.getColor(getActivity(), isProblem ? android.R.color.white : ColorResolver.resolve(R.attr.iconColorTextPrimary, getActivity())));
            voltageIcon.setImageResource(isProblem ? R.drawable.ic_battery_status_black_alert_36dp : IconResolver.resolve(R.attr.iconBattery, getActivity()));
        }
        // A null voltage prints as 0.0V; 12.46 prints as "12.5V", with a comma separator in
        // locales that use one.
        voltageText.setText(String.format("%.1fV", voltage != null ? voltage : 0D));
    }

    /**
     * The setting is looked up for the current device by id and Bluetooth address, so a current
     * device must exist.
     */
    public void updateCabinTemp(Integer cabinTemp) {
        if (cabinTempText == null) return;
        // When disabled, the text's parent row is hidden; that parent has to be a LinearLayout for
        // the cast below.
        boolean isEnabled = AppSession.getInstance().isCabinTempEnabled(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
        if (!isEnabled) {
            ((LinearLayout) cabinTempText.getParent()).setVisibility(View.GONE);
            return;
        }
        // -128 означает отсутствие данных
        boolean isNotEmpty = cabinTemp != null && cabinTemp != -128;
        ((LinearLayout) cabinTempText.getParent()).setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
        // -128 or null hides the row without touching the text, so the old value stays hidden
        // rather than cleared; 23 prints "23°C".
        if (isNotEmpty) {
            cabinTempText.setText(String.format("%d°C", cabinTemp));
        }
    }

    /**
     * Follows the same enabled check and -128 handling as the cabin reading, then applies alarm
     * coloring.
     */
    public void updateEngineTemp(Integer engineTemp, boolean isAlarm) {
        if (engineTempText == null) return;
        boolean isEnabled = AppSession.getInstance().isEngineTempEnabled(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
        if (!isEnabled) {
            ((LinearLayout) engineTempText.getParent()).setVisibility(View.GONE);
            return;
        }
        // -128 означает отсутствие данных
        boolean isNotEmpty = engineTemp != null && engineTemp != -128;
        ((LinearLayout) engineTempText.getParent()).setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
        if (isNotEmpty) {
            engineTempText.setText(String.format("%d°C", engineTemp));
        }
        // An alarm gives white text; otherwise the theme's temperature text color is resolved to a
        // color resource.
        int color = !isAlarm ? ColorResolver.resolve(R.attr.iconColorTextTemp, getActivity()) : android.R.color.white;
        engineTempText.setTextColor(ContextCompat.getColor(getActivity(), color));
        // Color and icon are set even when the reading is absent and the row is hidden, so they
        // are correct once a value arrives.
        engineTempIcon.setImageResource( isAlarm ? R.drawable.ic_thermometer_black_alert_36dp : IconResolver.resolve(R.attr.iconThermometer, getActivity()));
    }


    @Override
    public void updateStatus(AlarmStatus status) {
        // The base class handles the status first; the widgets below then redraw from the same
        // snapshot.
        super.updateStatus(status);

        // All state bits below come from this one snapshot; the alarm counts come from
        // status.getAlarmZoneCounts().
        AlarmStatusState alarmStatus = status.getAlarmStatusState();
        /**** Багажник ****/
        updateTrunk(alarmStatus.isB_trunk(), alarmState.isTrunkAlarm || (alarmStatus.isB_alarm() && alarmStatus.isB_trunk()), status.getAlarmZoneCounts().getTrunkCount());


        // A door is in alarm when it is open while the alarm is active, when its zone count is
        // positive, or when an event flagged it; any one of these is enough.
        boolean is_front_right_door_alarm = (alarmStatus.isB_door_front_right() && alarmStatus.isB_alarm()) || status.getAlarmZoneCounts().getFrontRightDoorCount() > 0 || alarmState.isFrontRightDoorAlarm;
        boolean is_front_left_door_alarm = (alarmStatus.isB_door_front_left() && alarmStatus.isB_alarm()) || status.getAlarmZoneCounts().getFrontLeftDoorCount() > 0 || alarmState.isFrontLeftDoorAlarm;
        boolean is_back_right_door_alarm = (alarmStatus.isB_door_back_right() && alarmStatus.isB_alarm()) || status.getAlarmZoneCounts().getBackRightDoorCount() > 0 || alarmState.isBackRightDoorAlarm;
        boolean is_back_left_door_alarm = (alarmStatus.isB_door_back_left() && alarmStatus.isB_alarm()) || status.getAlarmZoneCounts().getBackLeftDoorCount() > 0 || alarmState.isBackLeftDoorAlarm;
        /**** Двери ****/
        updateFrontRightDoor(alarmStatus.isB_door_front_right(), is_front_right_door_alarm, status.getAlarmZoneCounts().getFrontRightDoorCount());
        // Each door gets its open bit, the merged alarm result and its own zone count for the
        // counter.
        updateFrontLeftDoor(alarmStatus.isB_door_front_left(), is_front_left_door_alarm, status.getAlarmZoneCounts().getFrontLeftDoorCount());
        updateBackRightDoor(alarmStatus.isB_door_back_right(), is_back_right_door_alarm, status.getAlarmZoneCounts().getBackRightDoorCount());
        updateBackLeftDoor(alarmStatus.isB_door_back_left(), is_back_left_door_alarm, status.getAlarmZoneCounts().getBackLeftDoorCount());
        /**** Тормоз ****/
        updateBrakes(alarmStatus.isB_brakes(), alarmState.isBrakeAlarm || status.getAlarmZoneCounts().getBrakesCount() > 0, status.getAlarmZoneCounts().getBrakesCount());
        /**** Ручник ****/
        updateHandbrake(alarmStatus.isB_handbrake());
        /**** Замок зажигания ****/
        updateIgnition(alarmStatus.isB_ignition(), alarmState.isIgnitionAlarm || status.getAlarmZoneCounts().getIgnitionCount() > 0, status.getAlarmZoneCounts().getIgnitionCount());
        /**** Капот ****/
        updateHood(
                alarmStatus.isB_hood(),
                alarmState.isHoodAlarm || status.getAlarmZoneCounts().getHoodCount() > 0 || (alarmStatus.isB_alarm() && alarmStatus.isB_hood()),
                status.getAlarmZoneCounts().getHoodCount());
        /**** Запуск/остановка двигателя ****/
        updateEngine(alarmStatus.isB_engine() && !alarmStatus.isB_immo(), alarmState.isEngineStopEvent, (alarmStatus.isB_hood() || alarmState.isHoodAlarm), status.getEngine_rpm());
        // The coolant icon goes to alert when the hood is open now or the hood alarm flag is set.
        updateTemp(alarmStatus.isB_temp(),  (alarmStatus.isB_hood() || alarmState.isHoodAlarm));
        /**** Напряжение ****/
        updateVoltage(status.getVoltage(), alarmStatus.isB_hood(), alarmState.isAccumAlarm || status.getAlarmZoneCounts().getAccumCount() > 0,
                status.getAlarmZoneCounts().getAccumCount());
        // Engine temperature uses the same hood-based alarm as the coolant icon; voltage above
        // uses only the live hood bit as its problem flag.
        updateEngineTemp(status.getEngine_temp(), alarmStatus.isB_hood() || alarmState.isHoodAlarm);
        /**** Движение ****/
        updateMovementSensor(alarmState.isMovingSensAlarm || status.getAlarmZoneCounts().getMovingSensorCount() > 0, status.getAlarmZoneCounts().getMovingSensorCount());
        // Lock, siren, remote-lock and cabin-temperature widgets use plain state with no
        // accumulated flags.
        updateLockIcon(alarmStatus.isB_locked(), alarmStatus.isB_active_secure(), alarmStatus.isB_service_mode(), alarmStatus.isB_stay_home());
        updateSoundIcons(alarmStatus.isB_sound1(), alarmStatus.isB_sound2());
        updateHfLock(alarmStatus.isB_hf_lock(), alarmStatus.isB_hf_unlock());
        // The cabin reading may be -128 or null, which hides its row.
        updateCabinTemp(status.getCabin_temp());

        /**** Зоны ****/
        updateExtSensorMain(
                (alarmStatus.isB_ext_sensor_main_zone())  && !alarmStatus.isB_stay_home(),
                (alarmStatus.isB_ext_sensor_alert_zone()) && !alarmStatus.isB_stay_home(),
                (alarmState.isExtSensorMainZoneAlarm || status.getAlarmZoneCounts().getExtSensorMainZoneCount() > 0),
                (alarmState.isExtSensorAlertZoneAlarm),
                status.getAlarmZoneCounts().getExtSensorMainZoneCount());

        // Stay-home mode hides both tilt zones as armed, but an alarm, warning or count still
        // shows the icon.
        updateSensorMain(
                (alarmStatus.isB_sensor_main_zone()  && !alarmStatus.isB_stay_home()),
                (alarmStatus.isB_sensor_alert_zone() && !alarmStatus.isB_stay_home()),
                (alarmState.isSensorMainZoneAlarm || status.getAlarmZoneCounts().getSensorMainZoneCount() > 0),
                alarmState.isSensorAlertZoneAlarm,
                status.getAlarmZoneCounts().getSensorMainZoneCount());

        //Топливо
        FuelSource fSource = AppSession.getInstance().getFuelSource(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
        // Source and unit are per-device settings read for the same device as the other settings.
        FuelUnit fUnit = AppSession.getInstance().getFuelUnit(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
        // Unlike the event path, the device's real source is passed here, so TANKS sums the tank
        // list.
        updateFuel(status.getFuel(), status.getTanks(), fSource, fUnit);

        /**** Наклон ****/
        updateAngleSensor(alarmState.isAngleSensAlarm, status.getAlarmZoneCounts().getAngleSensorCount());
    }


    @Override
    public void updateEvent(LentaEvent lentaEvent, boolean isLive) {
        // The base class sees the event before the flags are updated here.
        super.updateEvent(lentaEvent, isLive);

        // The state bits of this event drive every widget below.
        AlarmStatusState alarmStatus = lentaEvent.getAlarmStatusState();
        lentaEvent.getAlarmStatusStateBt();
        // The flags must be updated before any redraw so that each widget sees this event's
        // alarms.
        alarmState.applyEvent(lentaEvent);

        /**** Багажник ****/
        if (isLive) {
            // Event redraws pass a zero count, which hides the counters set by the last status
            // update.
            updateTrunk(alarmStatus.isB_trunk(), alarmState.isTrunkAlarm, (byte) 0);
            FuelSource fSource = AppSession.getInstance().getFuelSource(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
            // A TANKS source forces PERCENT; any other source uses the stored unit.
            FuelUnit fUnit = fSource == FuelSource.TANKS ? FuelUnit.PERCENT : null;
            if(fUnit == null)
                fUnit = AppSession.getInstance().getFuelUnit(AppSession.getInstance().getCurrentDevice().getId(), AppSession.getInstance().getCurrentDevice().getBluetoothAddress());
            // Passes CAN with no tank list unless the source is disabled, so the event's single
            // fuel value is shown as is and never summed.
            updateFuel(lentaEvent.getFuel(), null, fSource == FuelSource.DISABLED ? FuelSource.DISABLED : FuelSource.CAN, fUnit);
        }
        /**** Двери ****/
        if (isLive || alarmState.isFrontRightDoorAlarm || alarmState.isFrontLeftDoorAlarm || alarmState.isBackRightDoorAlarm || alarmState.isBackLeftDoorAlarm) {
            // Doors are redrawn for live events, or for older events when any door flag is set,
            // using that event's door bits.
            updateFrontRightDoor(alarmStatus.isB_door_front_right(), alarmState.isFrontRightDoorAlarm, (byte) 0);
            updateFrontLeftDoor(alarmStatus.isB_door_front_left(), alarmState.isFrontLeftDoorAlarm, (byte) 0);
            updateBackRightDoor(alarmStatus.isB_door_back_right(), alarmState.isBackRightDoorAlarm, (byte) 0);
            updateBackLeftDoor(alarmStatus.isB_door_back_left(), alarmState.isBackLeftDoorAlarm, (byte) 0);
        }
        /**** Тормоз ****/
        /**** Ручник ****/
        /**** Замок зажигания ****/
        if (isLive || alarmState.isBrakeAlarm || alarmState.isIgnitionAlarm) {
            // Brakes, handbrake and ignition share one condition, so a brake flag also redraws the
            // ignition and the reverse.
            updateBrakes(alarmStatus.isB_brakes(), alarmState.isBrakeAlarm, (byte) 0);
            updateHandbrake(alarmStatus.isB_handbrake());
            updateIgnition(alarmStatus.isB_ignition(), alarmState.isIgnitionAlarm, (byte) 0);
        }
        /**** Двигатель ****/
        updateEngine(alarmStatus.isB_engine() && !alarmStatus.isB_immo(), alarmState.isEngineStopEvent, (alarmStatus.isB_hood() || alarmState.isHoodAlarm), lentaEvent.getEngine_rpm());
        // Movement is redrawn for every event, live or not, with its counter cleared.
        updateMovementSensor(alarmState.isMovingSensAlarm, (byte) 0);
        // Battery, engine temperature, hood and coolant follow only live events; older events
        // leave them as they are.
        if (isLive) {
            // Only the accumulated battery flag can raise the sign here, since the count is zero.
            updateVoltage(lentaEvent.getVoltage(), alarmStatus.isB_hood(), alarmState.isAccumAlarm, (byte) 0);
            updateEngineTemp(lentaEvent.getEngine_temp(), alarmStatus.isB_hood() || alarmState.isHoodAlarm);
            /**** Капот ****/
            updateHood(alarmStatus.isB_hood(), alarmState.isHoodAlarm, (byte) 0);

            // Same hood-based alarm as in updateStatus, so both paths draw the coolant icon alike.
            updateTemp(alarmStatus.isB_temp(),   alarmStatus.isB_hood() || alarmState.isHoodAlarm);
        }

        /**** Иконки ****/
        if (isLive) {
            // Lock, siren, remote-lock and cabin temperature show current state only, so older
            // events never redraw them.
            updateLockIcon(alarmStatus.isB_locked(), alarmStatus.isB_active_secure(), alarmStatus.isB_service_mode(), alarmStatus.isB_stay_home());
            updateSoundIcons(alarmStatus.isB_sound1(), alarmStatus.isB_sound2());
            updateHfLock(alarmStatus.isB_hf_lock(), alarmStatus.isB_hf_unlock());
            updateCabinTemp(lentaEvent.getCabin_temp());
        }

        /**** Зоны ****/
        updateExtSensorMain(alarmStatus.isB_ext_sensor_main_zone()  && !alarmStatus.isB_stay_home(), alarmStatus.isB_ext_sensor_alert_zone()  && !alarmStatus.isB_stay_home(), alarmState.isExtSensorMainZoneAlarm, alarmState.isExtSensorAlertZoneAlarm, (byte) 0);
        // Zone flags come only from alarmState on this path, since the count passed is zero.
        updateSensorMain(alarmStatus.isB_sensor_main_zone() && !alarmStatus.isB_stay_home(),  alarmStatus.isB_sensor_alert_zone() && !alarmStatus.isB_stay_home(), alarmState.isSensorMainZoneAlarm, alarmState.isSensorAlertZoneAlarm, (byte) 0);

        // The tilt alarm icon follows the accumulated flag alone when an event arrives.
        updateAngleSensor(alarmState.isAngleSensAlarm,  (byte) 0);
    }


    /**
     * Обновление виджета угла наклона
     *
     * @param isNeedSign  нужно ли показать предупреждение
     * @param accelMaxCnt количество тревог
     */
    public void updateAngleSensor(boolean isNeedSign, byte accelMaxCnt) {
        // INVISIBLE keeps the icon's space in the layout, while the counter text is removed with
        // GONE.
        if (angleIcon == null) return;

        // Either input shows the icon, e.g. flag false with count 2 shows it with "2".
        boolean isVisible = isNeedSign || accelMaxCnt > 0;
        angleIcon.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (angleText != null) {
            angleText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                angleText.setText(String.valueOf(accelMaxCnt));
            }
        }
    }

    /**
     * Обновление виджета блокировок
     *
     * @param hfLockStatus   дистанционно заблокировано
     * @param hfUnlockStatus дистанционно разблокировано
     */
    public void updateHfLock(boolean hfLockStatus, boolean hfUnlockStatus) {
        // Both icons are needed; if either is unbound, neither is touched.
        if (hfLockIcon != null && hfUnlockIcon != null) {
            hfLockIcon.setVisibility(hfLockStatus ? View.VISIBLE : View.INVISIBLE);
            hfUnlockIcon.setVisibility(hfUnlockStatus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Обновление виджета двери водительской задней
     *
     * @param isOn          открыта
     * @param isNeedSign    необходимость предупреждения
     * @param accelMaxCnt   количество тревог
     */
    public void updateBackLeftDoor(boolean isOn, boolean isNeedSign, byte accelMaxCnt) {
        // The icon stays visible in every state; only its drawable changes.
        if (backLeftDoorIcon == null) return;

        // A positive count shows the counter but does not on its own force the alert drawable.
        if (backLeftDoorText != null) {
            backLeftDoorText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                backLeftDoorText.setText(String.valueOf(accelMaxCnt));
            }
        }

        // Priority is sign, then open, then closed: a sign gives the alert drawable, an open door
        // without a sign gives the open icon, and otherwise the closed icon.
        backLeftDoorIcon.setImageResource(isOn || isNeedSign ? isNeedSign ? R.drawable.ic_car_side_door_q1_alert_36dp : IconResolver.resolve(R.attr.iconBackLeftDoorOpen, getActivity()) : IconResolver.resolve(R.attr.iconBackLeftDoorClosed, getActivity()));

    }

    /**
     * Обновление виджета запуска/остановки двигателя
     *
     * @param isOn       запущен
     * @param isNeedSign событие остановки двигателя
     * @param hoodStatus открыт ли капот
     */
    public void updateEngine(boolean isOn, boolean isNeedSign, boolean hoodStatus, Integer rpm) {
        // The stopped state takes priority over running; if neither holds, the icon and rpm stay
        // hidden.
        if (engineIcon == null) return;

        // The secure setting picks both the running icon and the running alert drawable.
        boolean isSecure =  PandoraApplication.getRuntimeStorage().getSettings().isSecure();

        int engineIconID = !isSecure ? R.attr.iconEngineRunning : R.attr.iconEngineRunningSecure;
        int alertIconID = !isSecure ? R.drawable.ic_engine_running_alert_36dp : R.drawable.ic_engine_running_alert_secure_36dp;

        // Reset to hidden first, so a call with neither stopped nor running clears the widget.
        engineIcon.setVisibility(View.INVISIBLE);
        if(rpmText != null) {
            rpmText.setVisibility(View.GONE);
        }

        // Clearing the animation flag here makes the next running state set its drawable again and
        // restart the animation.
        if (isNeedSign) {
            // если двигатель остановлен
            engineIcon.setVisibility(View.VISIBLE);
            engineIcon.setImageResource(!hoodStatus ? ColorResolver.resolve(R.attr.iconEngineOff, getActivity()) : R.drawable.ic_engine_off_alert_36dp);
            alarmState.isEngineStartedAnimation = false;
        } else if (isOn) {
            // если двигатель запущен
            engineIcon.setVisibility(View.VISIBLE);
            // rpm appears only in secure mode; a null rpm prints "--", and 850 prints "850" over
            // "rpm".
            if(isSecure && rpmText!=null) {
                rpmText.setVisibility(View.VISIBLE);
                rpmText.setTextColor(ContextCompat.getColor(getActivity(), !hoodStatus ? ColorResolver.resolve(R.attr.iconColorTextPrimary, getActivity()) : android.R.color.white));
                rpmText.setText(String.format("%s\nrpm", rpm != null ? String.valueOf(rpm) : "--"));
            }
            // The drawable is set and started only once per running period, so later calls, even
            // with a changed hood state, keep the current icon until the flag is cleared.
            if (!alarmState.isEngineStartedAnimation) {
                engineIcon.setImageResource(!hoodStatus ? IconResolver.resolve(engineIconID, getActivity()) : alertIconID);
                ((Animatable) engineIcon.getDrawable()).start();
                alarmState.isEngineStartedAnimation = true;
            }
        }
    }


    /**
     * Обновление виджета состояния периметра
     *
     * @param lockStatus   заблокировано/не заблокировано
     * @param secureStatus защита активных систем или нет
     * @param serviceMode  сервисный режим
     * @param stayHomeMode режим "оставаться дома"
     */
    public void updateLockIcon(boolean lockStatus, boolean secureStatus, boolean serviceMode, boolean stayHomeMode) {
        // The lock icon is always made visible; the stay-home argument does not affect the
        // drawable.
        if (lockIcon == null) return;
        lockIcon.setVisibility(View.VISIBLE);

        int resId;
        // Service mode overrides the lock state and always shows the silent-open icon.
        if (serviceMode) {
            resId = R.attr.iconLockSilentOpen;
        } else {
            // Locked and secure gives super-secure, locked alone gives secure, and unlocked gives
            // open, whatever secureStatus says.
            resId = lockStatus ? secureStatus ? R.attr.iconLockSuperSecure : R.attr.iconLockSecure : R.attr.iconLockOpen;
        }
        lockIcon.setImageResource(IconResolver.resolve(resId, getActivity()));
    }

    /**
     * Обновление виджета зоны доп. датчика
     *
     * @param isMainZoneEnabled зона на постановке?
     * @param isAlarm           тревога?
     * @param isWarn            предупреждение?
     * @param extSensorValue    количество тревог
     */
    public void updateExtSensorMain(boolean isMainZoneEnabled, boolean isAlertZoneEnabled, boolean isAlarm, boolean isWarn, byte extSensorValue) {
        // A positive count shows the counter and forces the alarm icon; with the counter view
        // unbound, the count is ignored.
        if (extSensorMainIcon == null) return;

        if (extSensorMainText != null) {
            extSensorMainText.setVisibility(extSensorValue > 0 ? View.VISIBLE : View.GONE);
            if (extSensorValue > 0) {
                extSensorMainText.setText(String.valueOf(extSensorValue));
                isAlarm = true;
            }
        }

        // The icon is hidden only when neither zone is armed and there is no alarm or warning.
        extSensorMainIcon.setVisibility(isMainZoneEnabled || isAlertZoneEnabled || isWarn || isAlarm ? View.VISIBLE : View.INVISIBLE);
        // Alarm beats warning, and warning beats the plain zone icon, which shows armed or not
        // armed by the main zone alone.
        if (isAlarm) {
            extSensorMainIcon.setImageResource(R.drawable.ic_format_align_bottom_alert_36dp);
        } else {
            if (!isWarn) {
                extSensorMainIcon.setImageResource(IconResolver.resolve(isMainZoneEnabled ? R.attr.iconNativeZone : R.attr.iconNoNativeZone, getActivity()));
            } else {
                extSensorMainIcon.setImageResource(R.drawable.ic_format_align_center_alert_36dp);
            }
        }
    }

    /**
     * Обновление виджета ручника
     *
     * @param isOn включено/выключено
     */
    public void updateHandbrake(boolean isOn) {
        // No alert or counter; the icon only shows the current handbrake bit.
        if (handbrakeIcon == null) return;
        handbrakeIcon.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Обновление виджета датчика движения
     * @param isNeedSign нужно ли предупреждение
     * @param accelMaxCnt количество тревог
     */
    public void updateMovementSensor(boolean isNeedSign, byte accelMaxCnt) {
        // Same rule as the tilt widget: a flag or a positive count shows the icon, and only a
        // count shows the text.
        if (movementIcon == null) return;
        boolean isVisible = isNeedSign || accelMaxCnt > 0;

        movementIcon.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);

        if (movementText != null) {
            movementText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                movementText.setText(String.valueOf(accelMaxCnt));
            }
        }
    }

    /**
     * Обновление виджета сирен
     *
     * @param sound1Status первая сирена
     * @param sound2Status вторая сирена
     */
    public void updateSoundIcons(boolean sound1Status, boolean sound2Status) {
        // The icon is visible if either siren is on; with both off, the previous drawable stays
        // but is hidden.
        if (soundIcon == null) return;
        soundIcon.setVisibility(sound1Status || sound2Status ? View.VISIBLE : View.INVISIBLE);
        // Siren 2 takes priority, so with both on, the siren 2 icon is shown.
        if (sound2Status) {
            soundIcon.setImageResource(IconResolver.resolve(R.attr.iconSiren2, getActivity()));
            return;
        }
        if (sound1Status) {
            soundIcon.setImageResource(IconResolver.resolve(R.attr.iconSiren1, getActivity()));
        }
    }


    /**
     * Обновление виджета двери задней правой
     *
     * @param isOn  открыта
     * @param trunkAlarmCount  количество тревог
     */
    public void updateBackRightDoor(boolean isOn, boolean needSign, byte trunkAlarmCount) {
        // Same three-way drawable choice as the other doors; the count affects only the counter
        // text.
        if (backRightDoorIcon == null) return;

        if (backRightDoorText != null) {
            backRightDoorText.setVisibility(trunkAlarmCount > 0 ? View.VISIBLE : View.GONE);
            if (trunkAlarmCount > 0) {
                backRightDoorText.setText(String.valueOf(trunkAlarmCount));
            }
        }

        // needSign wins over the open state; a closed door with no sign gets the closed icon.
        backRightDoorIcon.setImageResource(isOn || needSign ? needSign ? R.drawable.ic_car_side_door_q3_alert_36dp : IconResolver.resolve(R.attr.iconBackRightDoorOpen, getActivity()) : IconResolver.resolve(R.attr.iconBackRightDoorClosed, getActivity()));

    }

    /**
     * Обновление виджета зоны датчика наклона
     *
     * @param isMainZoneEnabled  включен ли основной датчик
     * @param isAlarm            тревога
     * @param isAlertZoneEnabled включен ли доп. датчик
     * @param isWarn             предупреждение
     */
    public void updateSensorMain(boolean isMainZoneEnabled, boolean isAlertZoneEnabled, boolean isAlarm, boolean isWarn, byte trunkAlarmCount) {
        // Works like the extra-sensor zone, but the alarm and warning drawables are also animated.
        if (sensorMainIcon == null) return;

        if (sensorMainText != null) {
            sensorMainText.setVisibility(trunkAlarmCount > 0 ? View.VISIBLE : View.GONE);
            if (trunkAlarmCount > 0) {
                sensorMainText.setText(String.valueOf(trunkAlarmCount));
                isAlarm = true;
            }
        }

        // Hidden only when no zone is armed and there is no alarm or warning; stay-home is already
        // applied by the callers.
        sensorMainIcon.setVisibility(isMainZoneEnabled || isAlertZoneEnabled || isWarn || isAlarm ? View.VISIBLE : View.INVISIBLE);
        if (isAlarm) {
            sensorMainIcon.setImageResource(R.drawable.ic_car_tilt_alarm_36dp);
        } else {
            if (!isWarn) {
                sensorMainIcon.setImageResource(IconResolver.resolve(isMainZoneEnabled ? R.attr.iconCarTilt : R.attr.iconCarTiltOff, getActivity()));
                // Returning here skips the animation start, since only the alarm and warning
                // drawables are started below.
                return;
            }
            sensorMainIcon.setImageResource(R.drawable.ic_car_tilt_alert_36dp);
        }
        ((Animatable) sensorMainIcon.getDrawable()).start();
    }

    /**
     * Обновление виджета температуры
     * @param value температура
     * @param isAlarm нужно ли предупреждение
     */
    public void updateTemp(boolean value, boolean isAlarm) {
        // The drawable is chosen before visibility, so an alarm stays hidden while value is false.
        if (coolantIcon == null) return;

        coolantIcon.setImageResource(!isAlarm ? IconResolver.resolve(R.attr.iconCoolant, getActivity()) : R.drawable.ic_coolant_temp_alert_3_36dp);
        coolantIcon.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Обновление виджета багажника
     *
     * @param isOn  включено/выключено
     * @param trunkAlarmCount  количество тревог
     */
    public void updateTrunk(boolean isOn, boolean isSign, byte trunkAlarmCount) {
        // An open trunk or a sign shows the icon; a closed trunk without a sign hides it, keeping
        // its space.
        if (trunkIcon == null) return;

        trunkIcon.setVisibility(isOn || isSign ? View.VISIBLE : View.INVISIBLE);
        // A positive count shows the counter but, unlike ignition and brakes, does not force the
        // alert drawable.
        trunkIcon.setImageResource(isSign ? R.drawable.ic_car_trunk_alert_36dp : IconResolver.resolve(R.attr.iconTrunkOpen, getActivity()));

        if (trunkText != null) {
            trunkText.setVisibility(trunkAlarmCount > 0 ? View.VISIBLE : View.GONE);
            if (trunkAlarmCount > 0) {
                trunkText.setText(String.valueOf(trunkAlarmCount));
            }
        }
    }

    /**
     * Обновление виджета капота
     *
     * @param isOn     открыт/закрыт
     * @param isSign   необходимость предупреждения
     * @param hoodAlarmCount количество тревог
     */
    public void updateHood(boolean isOn, boolean isSign, byte hoodAlarmCount) {
        // GONE collapses the hood icon's space, unlike the trunk and ignition icons, which use
        // INVISIBLE.
        if (hoodIcon == null) return;

        hoodIcon.setVisibility(isOn || isSign ? View.VISIBLE : View.GONE);
        // The sign alone picks the alert drawable; a closed hood with no sign is hidden anyway.
        hoodIcon.setImageResource(isSign ? R.drawable.ic_car_hood_alert_36dp : IconResolver.resolve(R.attr.iconHoodOpen, getActivity()));
        if(hoodText!=null){
            hoodText.setVisibility(hoodAlarmCount>0 ? View.VISIBLE : View.GONE);
            if(hoodAlarmCount>0){
                hoodText.setText(String.valueOf(hoodAlarmCount));
            }
        }
    }

    /**
     * Обновление виджета замка зажигания
     *
     * @param isOn     замок зажигания в положении "On"/"Off"
     * @param isSign   необходимость предупреждения
     * @param ignitionAlarmCount количество тревог
     */
    public void updateIgnition(boolean isOn, boolean isSign, byte ignitionAlarmCount) {
        if (ignitionIcon == null) return;

        // A positive count shows the counter and forces the sign, e.g. count 1 with ignition off
        // still shows the alert icon.
        if (ignitionText != null) {
            ignitionText.setVisibility(ignitionAlarmCount > 0 ? View.VISIBLE : View.GONE);
            if (ignitionAlarmCount > 0) {
                ignitionText.setText(String.valueOf(ignitionAlarmCount));
                isSign = true;
            }
        }

        // Ignition on or a sign shows the icon; off with no sign hides it but keeps its space.
        ignitionIcon.setVisibility(isOn || isSign ? View.VISIBLE : View.INVISIBLE);
        ignitionIcon.setImageResource(isSign ? R.drawable.ic_ignition_alert_36dp : IconResolver.resolve(R.attr.iconIgnitionOn, getActivity()));
    }

    /**
     * Обновление виджета дверей передних левой
     * @param isOn открыта
     * @param isNeedSign нужно ли предупреждение
     * @param accelMaxCnt количество тревог
     */
    public void updateFrontLeftDoor(boolean isOn, boolean isNeedSign, byte accelMaxCnt) {
        // Same pattern as the back doors: the icon is always visible and the count affects only
        // the counter.
        if (frontLeftDoorIcon == null) return;

        if (frontLeftDoorText != null) {
            frontLeftDoorText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                frontLeftDoorText.setText(String.valueOf(accelMaxCnt));
            }
        }

        // A sign gives the front-left alert drawable, open gives the open icon, and otherwise the
        // closed icon.
        frontLeftDoorIcon.setImageResource(isOn || isNeedSign ? isNeedSign ? R.drawable.ic_car_side_door_q2_alert_36dp : IconResolver.resolve(R.attr.iconFrontLeftDoorOpen, getActivity()) : IconResolver.resolve(R.attr.iconFrontLeftDoorClosed, getActivity()));

    }

    /**
     * Обновление виджета дверей передних правой
     * @param isOn открыта
     * @param isNeedSign нужно ли предупреждение
     * @param accelMaxCnt количество тревог
     */
    public void updateFrontRightDoor(boolean isOn, boolean isNeedSign, byte accelMaxCnt) {
        // Same rules as the front-left door, with its own alert drawable and theme attributes.
        if (frontRightDoorIcon == null) return;

        if (frontRightDoorText != null) {
            frontRightDoorText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                frontRightDoorText.setText(String.valueOf(accelMaxCnt));
            }
        }

        // The sign wins over the open state; with neither, the closed icon is drawn.
        frontRightDoorIcon.setImageResource(isOn || isNeedSign ? isNeedSign ? R.drawable.ic_car_side_door_q4_alert_36dp : IconResolver.resolve(R.attr.iconFrontRightDoorOpen, getActivity()) : IconResolver.resolve(R.attr.iconFrontRightDoorClosed, getActivity()));

    }

    /**
     * Обновление виджета тормоза
     * @param isOn включено
     * @param isNeedSign нужно ли предупреждение
     * @param accelMaxCnt количество тревог
     */
    public void updateBrakes(boolean isOn, boolean isNeedSign, byte accelMaxCnt) {
        // Follows the ignition rules: the count can force the alert drawable, and off with no sign
        // hides the icon.
        if (brakesIcon == null) return;

        // A positive count sets the sign before the visibility check, so the icon shows even while
        // the brakes are off.
        if (brakesText != null) {
            brakesText.setVisibility(accelMaxCnt > 0 ? View.VISIBLE : View.GONE);
            if (accelMaxCnt > 0) {
                brakesText.setText(String.valueOf(accelMaxCnt));
                isNeedSign = true;
            }
        }

        brakesIcon.setVisibility(isOn || isNeedSign ? View.VISIBLE : View.INVISIBLE);
        brakesIcon.setImageResource(isNeedSign ? R.drawable.ic_car_brakes_alert_36dp : IconResolver.resolve(R.attr.iconCarBrakes, getActivity()));
    }
}
