/*
 * Sets drawables and visibility on a widget's RemoteViews so they mirror a vehicle's state: first
 * the body, then one icon per part. Most setters go through show, which makes an inactive part's
 * view INVISIBLE. The lock and the four doors are never hidden; only their drawable changes.
 * Wherever an alarm flag is passed, the alert drawable takes precedence over the normal one.
 * RemoteViews only records these calls, so the widget shows them once the caller pushes the views
 * to the widget manager.
 */
package unnamed;

import android.view.View;
import android.widget.RemoteViews;

import ru.melritra.pandora.R;

/**
 * Draws a vehicle's state into a widget's RemoteViews (layout widget_car_state): the body picked by
 * the skin, and over it one icon per part, shown as in the app's status screen. An alarm of a part
 * gives its alert icon. Every setter takes the skin; the parts share one icon set for all bodies.
 */
public final class WidgetIconBinder {

    private WidgetIconBinder() {
    }

    public static void setBodyType(RemoteViews views, VehicleBodyType skin) {
        int icon;
        // Nine body types have their own drawable, and SEDAN, PORSCHE and ELECTRO fall to the
        // default. For example, fromId(11) gives ELECTRO, which is drawn with
        // th_icon_body_default. A null skin throws NullPointerException at this switch.
        switch (skin) {
            case AVT:
                icon = R.drawable.th_icon_body_avt;
                break;
            case CAMPER:
                icon = R.drawable.th_icon_body_camper;
                break;
            case COUPE:
                icon = R.drawable.th_icon_body_coupe;
                break;
            case HATCHBACK:
                icon = R.drawable.th_icon_body_hatchback;
                break;
            case MOTOBIKE:
                icon = R.drawable.th_icon_body_motobike;
                break;
            case SNOWMOBILE:
                icon = R.drawable.th_icon_body_snowmobile;
                break;
            case SUV:
                icon = R.drawable.th_icon_body_suv;
                break;
            case WAGON:
                icon = R.drawable.th_icon_body_wagon;
                break;
            case WATERCRAFT:
                icon = R.drawable.th_icon_body_watercraft;
                break;
            default:
                icon = R.drawable.th_icon_body_default;
                break;
        }
        views.setImageViewResource(R.id.bodyIcon, icon);
    }

    /**
     * Open, locked, or locked with the active security on; the lock does not depend on the engine.
     */
    public static void setLockIcons(RemoteViews views, boolean locked, boolean activeSecure, boolean engineRunning, VehicleBodyType skin) {
        // If locked and activeSecure are both true, the super-secure lock is drawn. If only locked
        // is true, the normal lock is drawn. If unlocked, the open lock is drawn whatever
        // activeSecure says.
        views.setImageViewResource(R.id.lockIcon, locked ? activeSecure ? R.drawable.th_icon_lock_super_secure : R.drawable.th_icon_lock_secure : R.drawable.th_icon_lock_open);
    }

    public static void setBrakeIcon(RemoteViews views, boolean on, boolean alarm, VehicleBodyType skin) {
        // An alarm alone makes the brakes visible. With alarm true and on false, the alert
        // drawable is still shown.
        show(views, R.id.brakesIcon, on || alarm, alarm ? R.drawable.ic_car_brakes_alert_36dp : R.drawable.th_icon_car_brakes);
    }

    public static void setHandbrakeIcon(RemoteViews views, boolean on, VehicleBodyType skin) {
        // The handbrake has no alert variant, so only its visibility changes over one fixed
        // drawable.
        show(views, R.id.handbrakeIcon, on, R.drawable.th_handbrake_on_icon);
    }

    public static void setIgnitionIcon(RemoteViews views, boolean on, boolean alarm, VehicleBodyType skin) {
        show(views, R.id.ignitionIcon, on || alarm, alarm ? R.drawable.ic_ignition_alert_36dp : R.drawable.th_icon_ignition_on);
    }

    public static void setFrontRightDoorIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        // Doors stay visible. alarm is checked before open, so an alarmed open door shows only the
        // alert drawable. Each door has its own alert drawable.
        views.setImageViewResource(R.id.frontRightDoorIcon, alarm ? R.drawable.ic_car_side_door_q4_alert_36dp : open ? R.drawable.th_icon_front_right_door_open : R.drawable.th_icon_front_right_door_closed);
    }

    public static void setFrontLeftDoorIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        views.setImageViewResource(R.id.frontLeftDoorIcon, alarm ? R.drawable.ic_car_side_door_q2_alert_36dp : open ? R.drawable.th_icon_front_left_door_open : R.drawable.th_icon_front_left_door_closed);
    }

    public static void setBackRightDoorIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        views.setImageViewResource(R.id.backRightDoorIcon, alarm ? R.drawable.ic_car_side_door_q3_alert_36dp : open ? R.drawable.th_icon_back_right_door_open : R.drawable.th_icon_back_right_door_closed);
    }

    public static void setBackLeftDoorIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        views.setImageViewResource(R.id.backLeftDoorIcon, alarm ? R.drawable.ic_car_side_door_q1_alert_36dp : open ? R.drawable.th_icon_back_left_door_open : R.drawable.th_icon_back_left_door_closed);
    }

    public static void setHoodIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        // The hood follows the brake pattern: open without alarm shows the plain open-hood
        // drawable, and alarm shows the alert drawable whether open or not. The trunk works the
        // same way.
        show(views, R.id.hoodIcon, open || alarm, alarm ? R.drawable.ic_car_hood_alert_36dp : R.drawable.th_icon_hood_open);
    }

    public static void setTrunkIcon(RemoteViews views, boolean open, boolean alarm, VehicleBodyType skin) {
        show(views, R.id.trunkIcon, open || alarm, alarm ? R.drawable.ic_car_trunk_alert_36dp : R.drawable.th_icon_trunk_open);
    }

    public static void setMovingSensorIcon(RemoteViews views, boolean alarm, VehicleBodyType skin) {
        // The movement and tilt sensors appear only during their alarm, each with a single
        // drawable.
        show(views, R.id.movingSensorIcon, alarm, R.drawable.ic_vibration_alert);
    }

    public static void setAngleSensorIcon(RemoteViews views, boolean alarm, VehicleBodyType skin) {
        show(views, R.id.angleSensorIcon, alarm, R.drawable.ic_car_tilt_alarm_36dp);
    }

    /**
     * A stop event wins over the running engine; an open hood gives the alert variants.
     */
    public static void setEngineStopIcon(RemoteViews views, boolean running, boolean stopEvent, boolean hoodAlarm, VehicleBodyType skin) {
        // A stop event forces the icon visible regardless of running. Without one, visibility
        // follows running. hoodAlarm picks the alert drawable in both branches: running true with
        // hoodAlarm true gives the running-alert drawable.
        if (stopEvent) {
            show(views, R.id.engineStopIcon, true, hoodAlarm ? R.drawable.ic_engine_off_alert_36dp : R.drawable.th_icon_engine_off);
        } else {
            show(views, R.id.engineStopIcon, running, hoodAlarm ? R.drawable.ic_engine_running_alert_36dp : R.drawable.th_icon_engine_running);
        }
    }

    /**
     * Shown while a zone is armed or alarmed: the main zone's alarm first, then the alert zone's,
     * then the armed icon.
     */
    public static void setExtSensorIcons(RemoteViews views, boolean mainZone, boolean alertZone, boolean mainAlarm, boolean alertAlarm, VehicleBodyType skin) {
        // The icon is visible if any of the four flags is set. With only alertZone set, neither
        // alarm nor mainZone matches, so the zone-0 working drawable is used.
        show(views, R.id.extSensorIcon, mainZone || alertZone || mainAlarm || alertAlarm,
                mainAlarm ? R.drawable.ic_state_ext_sensor_slert : alertAlarm ? R.drawable.ic_state_ext_sensor_alert_2
                        : mainZone ? R.drawable.th_ic_state_ext_sensor_work_1 : R.drawable.th_ic_state_ext_sensor_work_0);
    }

    public static void setSensorIcons(RemoteViews views, boolean mainZone, boolean alertZone, boolean mainAlarm, boolean alertAlarm, VehicleBodyType skin) {
        // This uses the same precedence as the external sensor, on the sensor view with its own
        // drawables.
        show(views, R.id.sensorIcon, mainZone || alertZone || mainAlarm || alertAlarm,
                mainAlarm ? R.drawable.ic_state_sensor_alert_1 : alertAlarm ? R.drawable.ic_state_sensor_alert_2
                        : mainZone ? R.drawable.th_ic_state_sensor_work_1 : R.drawable.th_ic_state_sensor_work_0);
    }

    private static void show(RemoteViews views, int viewId, boolean visible, int icon) {
        // INVISIBLE, unlike GONE, keeps a hidden icon's space in the layout. The drawable is set
        // in both cases.
        views.setViewVisibility(viewId, visible ? View.VISIBLE : View.INVISIBLE);
        views.setImageViewResource(viewId, icon);
    }
}
