/*
 * Lombok generates a getter and a setter for every field, so the class is a mutable holder with no
 * logic of its own. Boxed fields stay null when a value is absent, so an unset setting can be told
 * apart from zero. The primitive booleans default to false instead.
 */
package ru.melritra.pandora.model.domains.types;

import lombok.Getter;
import lombok.Setter;

/**
 * Settings of an alarm unit as devices/settings sends and takes them: flat fields under the
 * server's names, flags as 1/0. The camel-case fields at the end come from the Bluetooth settings
 * table only.
 */
@Getter
@Setter
public class AlarmSettings {

    /**
     * Boxed, so a settings object without a device id keeps null here.
     */
    private Long dev_id;

    // Data transmission
    private Integer trans_alarm_event;
    /**
     * Field names are the wire names, so renaming a field changes what is sent and read.
     */
    private Integer trans_rouming;
    private Integer trans_auto_gsm;
    private Integer trans_auto_time;
    private Integer keep_alive;
    private Integer utc_offset;

    // Notification phones and their event masks
    private String phone_1;
    /**
     * Each phone string has its own Integer event mask; the two are set separately, so a mask can
     * exist without its phone.
     */
    private Integer phone_1_events;
    private String phone_2;
    private Integer phone_2_events;
    private String phone_3;
    private Integer phone_3_events;
    private String phone_rescue1;
    private Integer phone_rescue1_events;
    private String phone_rescue2;
    private Integer phone_rescue2_events;

    // Sensors
    private Integer sensor_hit_level1;
    /**
     * Each sensor level is paired with an _enable flag, so a level can be kept while the sensor is
     * off.
     */
    private Integer sensor_hit_level1_enable;
    private Integer sensor_hit_level2;
    private Integer sensor_hit_level2_enable;
    private Integer sensor_ext_level1;
    private Integer sensor_ext_level1_enable;
    private Integer sensor_ext_level2;
    private Integer sensor_ext_level2_enable;
    private Integer sensor_move;
    private Integer sensor_move_enable;
    private Integer sensor_incline;
    private Integer sensor_incline_enable;

    // Heater
    private Integer engine_heating_start;
    private Integer dont_stop_heater;
    private Integer engine_ignore_heating_plus_value;
    private Integer engine_heating_time_value;
    private Integer engine_heating_temp_value;

    // Engine autostart: conditions, period and the weekday schedule (times in minutes of the day)
    private Integer engine_start_temp;
    private Integer engine_start_temp_value;
    private Integer engine_start_voltage;
    /**
     * The only Double among the engine values, so this threshold can hold a fraction.
     */
    private Double engine_start_voltage_value;
    private Integer engine_stop_time;
    private Integer engine_stop_time_value;
    private Integer engine_stop_temp;
    private Integer engine_stop_temp_value;
    private Integer engine_start_by_period;
    private Integer engine_start_period;
    private Integer engine_consider_fuel;
    private Integer enstart_enable;
    /**
     * Day 0 has a single time field, while days 1 to 7 each have two.
     */
    private Integer enstart_day0;
    private Integer enstart_day0_time1;
    /**
     * Days 1 to 7 each have four fields: dayN1 and dayN2, then dayN_time1 and dayN_time2.
     */
    private Integer enstart_day11;
    private Integer enstart_day12;
    private Integer enstart_day1_time1;
    private Integer enstart_day1_time2;
    private Integer enstart_day21;
    private Integer enstart_day22;
    private Integer enstart_day2_time1;
    private Integer enstart_day2_time2;
    private Integer enstart_day31;
    private Integer enstart_day32;
    private Integer enstart_day3_time1;
    private Integer enstart_day3_time2;
    private Integer enstart_day41;
    private Integer enstart_day42;
    private Integer enstart_day4_time1;
    private Integer enstart_day4_time2;
    private Integer enstart_day51;
    private Integer enstart_day52;
    private Integer enstart_day5_time1;
    private Integer enstart_day5_time2;
    private Integer enstart_day61;
    private Integer enstart_day62;
    private Integer enstart_day6_time1;
    private Integer enstart_day6_time2;
    private Integer enstart_day71;
    private Integer enstart_day72;
    private Integer enstart_day7_time1;
    private Integer enstart_day7_time2;

    // Bluetooth settings table
    private boolean beSent;
    private boolean heaterInsteadAutostart;
    private boolean turboTimerEnabled;
    /**
     * The work time and the RSSI and hysteresis levels below are boxed and can be null, while each
     * on/off switch here is a primitive.
     */
    private Integer turboTimerWorkTime;
    private boolean handsFreeEnableSecure;
    private boolean handsFreeDisableSecure;
    private boolean handsFreeDisableSound;
    private boolean handsFreeDisableSecureWithOpenedDoors;
    private boolean handsFreeDisableDisarmWithoutToken;
    private boolean handsFreeUsePhoneLikeToken;
    private Integer handsFreeTokenRSSILevel;
    private Integer handsFreeTokenHysteresisLevel;
    private Integer handsFreePhoneRSSILevel;
    private Integer handsFreePhoneHysteresisLevel;
}
