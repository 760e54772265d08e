/*
 * Holds the app's shared constants: intent extra keys, server status strings, event and subevent
 * ids, notification codes and channels, activity request codes, timeouts, the nested ProtocolCodes
 * values for the framed byte protocol, and the nested CommandCodes command numbers. Only two
 * members carry logic. isAlarmEvent decides from an event type and subevent whether an event
 * counts as an alarm. CommandCodes.resolveCommand turns a start or enable code into whichever
 * start/stop or enable/disable code fits the current AlarmStatus. No member holds mutable state of
 * its own, so calls need no particular order.
 */
package ru.melritra.pandora;

import ru.melritra.pandora.model.domains.types.AlarmStatus;

/**
 * Some names appear both here and in ProtocolCodes with different values.
 * INCOMING_CALL_NOTIFICATION_CODE is 0 here and 0x50 there, and COMMAND_EXECUTE_TIMEOUT_SEC is 40
 * here and 10 there. Qualify the name with the nested class whenever the protocol value is meant.
 */
public class PandoraConstants {
    /**
     * Every extra key begins with the package name followed by the constant's own name, so two
     * keys never share a value; keep new keys in the same form.
     */
    public static final String BUNDLE_EXTRA = "ru.melritra.pandora.BUNDLE_EXTRA";
    public static final String COMMAND_CODE_EXTRA = "ru.melritra.pandora.COMMAND_CODE_EXTRA";
    public static final String COMMAND_ID_EXTRA = "ru.melritra.pandora.COMMAND_ID_EXTRA";
    public static final String BUNDLE_ID_EXTRA = "ru.melritra.pandora.BUNDLE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String EVENT_EXTRA = "ru.melritra.pandora.EVENT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String PHONE_EXTRA = "ru.melritra.pandora.PHONE_EXTRA";
    public static final String COMMENT_EXTRA = "ru.melritra.pandora.COMMENT_EXTRA";
    public static final String FILE_EXTRA = "ru.melritra.pandora.FILE_EXTRA";
    public static final String EVENTS_EXTRA = "ru.melritra.pandora.EVENTS_EXTRA";
    public static final String PHONE_TYPE_EXTRA = "ru.melritra.pandora.PHONE_TYPE_EXTRA";
    public static final String URI_EXTRA = "ru.melritra.pandora.URI_EXTRA";
    public static final String TRACK_EXTRA = "ru.melritra.pandora.TRACK_EXTRA";
    public static final String IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA = "ru.melritra.pandora.IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA";
    public static final String TITLE_EXTRA = "ru.melritra.pandora.TITLE_EXTRA";
    public static final String ONLY_UPDATE_FIRMWARE_EXTRA = "ru.melritra.pandora.ONLY_UPDATE_FIRMWARE_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String IS_LOGOUT_EXTRA = "ru.melritra.pandora.IS_LOGOUT_EXTRA";
    public static final String ADD_BT_FROM_LIST_DEVICE_EXTRA = "ru.melritra.pandora.ADD_BT_FROM_LIST_DEVICE_EXTRA";
    public static final String PUSH_DATA_EXTRA="ru.melritra.pandora.PUSH_DATA_EXTRA";
    public static final String IS_SHOW_OUT_TEMP_ARG="ru.melritra.pandora.IS_SHOW_OUT_TEMP_ARG";

    public static final String RESPONSE_STATUS_FAIL = "fail";
    /**
     * A separate token from plain failure, so a check for RESPONSE_STATUS_FAIL does not match an
     * expired session; Java string equality is also case-sensitive.
     */
    public static final String RESPONSE_STATUS_SID_EXPIRED = "sid-expired";

    public static final String SPUTNIK_TYPE="sputnik";
    /**
     * The phone mode letters come in pairs of opposites: D and E for the microphone, H and L for
     * the speaker, N and M for SMS reception, S and U for silence; all eight letters differ.
     */
    public static final String PHONE_MIC_OFF_MODE="D";
    public static final String PHONE_MIC_ON_MODE="E";
    public static final String PHONE_SPEAKER_ON_MODE="L";
    public static final String PHONE_SPEAKER_OFF_MODE="H";
    public static final String SMS_CANNOT_RECEIVE_MODE="N";
    public static final String SMS_CAN_RECEIVE_MODE="M";
    public static final String PHONE_SILENCE_MODE="S";
    public static final String PHONE_NORMAL_MODE="U";
    public static final String MANAGER_TYPE="pers-man";
    public static final String ROAMING_TYPE="roaming";
    public static final String NAV_TYPE="nav";
    public static final String VIP_STATE_TYPE="vip";

    public static final String DEMO_LOGIN="demo";
    public static final String DEMO_PASSWORD="password";

    /**
     * Event type ids have gaps: 18 and 21 to 31 are unused, and the last two jump to 250 and 220,
     * so these ids cannot serve as array indexes or ranges.
     */
    public static final int DEVICE_EVENT_ALARM_ON_ID=1;
    public static final int DEVICE_EVENT_ALARM_OFF_ID=2;
    public static final int DEVICE_EVENT_ALERT_ID=3;
    public static final int DEVICE_EVENT_START_ENGINE_ID=4;
    public static final int DEVICE_EVENT_STOP_ENGINE_ID=5;
    public static final int DEVICE_EVENT_BLOCK_ENGINE_ID=6;
    public static final int DEVICE_EVENT_SERVICE_MODE_ID=7;
    public static final int DEVICE_EVENT_CHANGE_SETTINGS_ID=8;
    public static final int DEVICE_EVENT_FILL_UP_ID=9;
    public static final int DEVICE_EVENT_CRASH_ID=10;
    public static final int DEVICE_EVENT_GSM_ID=11;
    public static final int DEVICE_EVENT_EXTRA_CALL_ID=12;
    public static final int DEVICE_EVENT_UNSUCCESSFUL_ENGINE_START_ID=13;
    public static final int DEVICE_EVENT_TRACKING_ENABLE_ID=14;
    public static final int DEVICE_EVENT_TRACKING_DISABLE_ID=15;
    public static final int DEVICE_EVENT_POWER_DISABLE_ID=16;
    public static final int DEVICE_EVENT_OPEN_TRUNK_ID=17;
    public static final int DEVICE_EVENT_VOLTAGE_DOWN_ID=19;
    public static final int DEVICE_EVENT_CHECK_ID=20;
    public static final int DEVICE_EVENT_NAV_POINT_ID=250;
    public static final int DEVICE_EVENT_STATUS_BT_ID=220;
    public static final int DEVICE_EVENT_ALARM_ACTIVE_ENABLE_ID=32;
    public static final int DEVICE_EVENT_ALARM_ACTIVE_DISABLE_ID=33;
    public static final int DEVICE_EVENT_ACTIVE_SECURE_ALERT_ID=34;
    public static final int DEVICE_EVENT_PIT_ID=37;
    public static final int DEVICE_EVENT_DRIVE_QUALITY_ID=38;

    /**
     * Subevent ids only mean something next to their event type: 3 is used for an external sensor
     * zone, anti hijack engine blocking and an incoming GSM call, so check the event type first,
     * as isAlarmEvent does.
     */
    public static final int DEVICE_SUBEVENT_ALERT_ACCUM_ID=1;
    public static final int DEVICE_SUBEVENT_ALERT_EXT_SENSOR_ALERT_ZONE_ID=2;
    public static final int DEVICE_SUBEVENT_ALERT_EXT_SENSOR_MAIN_ZONE_ID=3;
    public static final int DEVICE_SUBEVENT_ALERT_SENSOR_ALERT_ZONE_ID=4;
    public static final int DEVICE_SUBEVENT_ALERT_SENSOR_MAIN_ZONE_ID=5;
    public static final int DEVICE_SUBEVENT_ALERT_BRAKES_ID=6;
    public static final int DEVICE_SUBEVENT_ALERT_HANDBRAKES_ID=7;
    public static final int DEVICE_SUBEVENT_ALERT_ANGLE_SENSOR_ID=8;
    public static final int DEVICE_SUBEVENT_ALERT_MOVING_SENSOR_ID=9;
    public static final int DEVICE_SUBEVENT_ALERT_IGNITION_ID=10;
    public static final int DEVICE_SUBEVENT_ALERT_TRUNK_ID=11;
    public static final int DEVICE_SUBEVENT_ALERT_FRONT_LEFT_DOOR_ID=12;
    public static final int DEVICE_SUBEVENT_ALERT_FRONT_RIGHT_DOOR_ID=13;
    public static final int DEVICE_SUBEVENT_ALERT_BACK_LEFT_DOOR_ID=14;
    public static final int DEVICE_SUBEVENT_ALERT_BACK_RIGHT_DOOR_ID=15;
    public static final int DEVICE_SUBEVENT_ALERT_HOOD_ID=16;
    public static final int DEVICE_SUBEVENT_BLOCK_ENGINE_ANTI_HI_JACK_ID=3;
    public static final int DEVICE_SUBEVENT_GSM_INCOMING_CALL_ID=3;

    public static final String FILTER_ALARMS_NAME="alarms";
    public static final String FILTER_EVENTS_NAME="nonalarms";
    public static final String FILTER_TRACKS_NAME="tracks";
    public static final String FILTER_DRIVING_NAME="driving";
    public static final String FILTER_SERVICE_EVENTS_NAME="service_events";

    public static final int LENTA_LIMIT=20;
    public static final String ALARM_BT_DEVICE_TYPE_STRING="alarmBT";
    public static final String NAV_DEVICE_TYPE_STRING="nav";
    public static final String NAV8_DEVICE_TYPE_STRING="nav8";


    /**
     * The three history kinds take the values 0, 1 and 2; LAST_EVENT_SHOW_SEC is in seconds, so 10
     * means ten seconds.
     */
    public static final int LENTA_HISTORY_EVENT_TYPE=0;
    public static final int LENTA_HISTORY_SERVICE_EVENT_TYPE=1;
    public static final int LENTA_HISTORY_TRACK_EVENT_TYPE=2;
    public static final int LAST_EVENT_SHOW_SEC=10;

    public static final String NAV09_MODEL_STRING="NAV09";

    public static final int NONE_CONTACT_TYPE=0; //empty
    /**
     * Contact types run from 0 to 7 with no gaps; 6 and 7 are the FCM variants of the Android and
     * iOS device types 4 and 5.
     */
    public static final int EMAIL_CONTACT_TYPE=1;
    public static final int PHONE_SMS_CONTACT_TYPE=2;
    public static final int PHONE_CALL_CONTACT_TYPE=3;
    public static final int DEVICE_ANDROID_CONTACT_TYPE=4;
    public static final int DEVICE_IOS_CONTACT_TYPE=5;
    public static final int DEVICE_ANDROID_FCM_CONTACT_TYPE=6;
    public static final int DEVICE_IOS_FCM_CONTACT_TYPE=7;


    public static final String ASSISTANCE_TYPE="assistance";
    public static final String NAV_SMART_TYPE="nav-smart";

    /**
     * The websocket type names are lower-case and hyphenated, so a message type must match them
     * exactly, including case.
     */
    public static final String WEBSOCKET_INITIAL_STATE_TYPE ="initial-state";
    public static final String WEBSOCKET_UPDATE_SETTINGS_TYPE ="update-settings";
    public static final String WEBSOCKET_STATE_TYPE ="state";
    public static final String WEBSOCKET_EVENT_TYPE ="event";
    public static final String WEBSOCKET_COMMAND_TYPE ="command";
    public static final String WEBSOCKET_POINT_TYPE ="point";

    /**
     * Unlike the short tokens above, this status is a whole sentence, so any change in wording,
     * spacing or case makes it a different string.
     */
    public static final String RESPONSE_STATUS_NEED_TRANSFER ="Device not found in PRO. Transfer is possible";

    /**
     * Adding 0x50 to each of these codes gives the ProtocolCodes constant of the same name:
     * incoming 0 gives 0x50, end 1 gives 0x51, push 3 gives 0x53, duration 4 gives 0x54, outgoing
     * 5 gives 0x55, and sync time 8 gives 0x58.
     */
    public static final int END_CALL_NOTIFICATION_CODE =1;
    public static final int INCOMING_CALL_NOTIFICATION_CODE =0;
    public static final int DURATION_CALL_NOTIFICATION_CODE =4;
    public static final int PUSH_NOTIFICATION_CODE =3;
    public static final int OUTGOING_CALL_NOTIFICATION_CODE=5;
    public static final int SOS_CONFIRM_NOTIFICATION_CODE=9;
    public static final int SYNC_TIME_NOTIFICATION_CODE=8;

    /**
     * The BLE ids 2, 3 and 5 and DEVICE_SERVICE_FOREGROUND_NOTIFICATION_ID 6 all differ; on
     * Android, posting a notification with an id already shown replaces that notification.
     */
    public static final int BLE_FOREGROUND_NOTIFICATION_ID=2;
    public static final int BLE_DEVICE_FIND_NOTIFICATION_ID=3;
    public static final int BLE_COMMUNICATION_NOTIFICATION_ID=5;

    public static final String SW_NOTIFICATION_CHANNEL_ID ="ru.melritra.pandora.SW_NOTIFICATION_CHANNEL_ID";
    public static final String NOTIFICATION_CHANNEL_ID ="ru.melritra.pandora.PANDORA_NOTIFICATION_CHANNEL";
    public static final String ALARM_NOTIFICATION_CHANNEL_ID ="ru.melritra.pandora.PANDORA_ALARM_NOTIFICATION_CHANNEL";
    public static final String BLUETOOTH_NOTIFICATION_CHANNEL_ID ="ru.melritra.pandora.BLUETOOTH_NOTIFICATION_CHANNEL_ID";
    public static final String DEVICE_SERVICE_CHANNEL_ID ="ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID";

    public static final int MIC_CODE=6;
    public static final int SOS_CODE=7;
    public static final int SPEAKER_CODE=2;

    /**
     * TIME_SYNC_SUBCOMMAND_CODE 0x27 sits right after
     * ProtocolCodes.PHONE_CONTROL_READY_SUBCOMMAND_CODE 0x26, which helps when reading these bytes
     * in a frame.
     */
    public static final byte TIME_SYNC_SUBCOMMAND_CODE=0x27;


    public static final byte CONTROL_TIME_SYNC_CODE=0x05;
    public static final byte ACCEPT_CALL_CODE=0x04;
    public static final int SILENT_CALL_CODE=3;
    public static final byte REJECT_CALL_CODE=0x01;

    /**
     * 60000 milliseconds is one minute.
     */
    public static final long NOTIFICATION_TIMEOUT_MILLIS=60000;

    public static final String GET_UPDATES_WIDGET_ACTION="ru.melritra.pandora.GET_UPDATES_WIDGET_ACTION";
    public static final String REQUEST_WIDGET_DATA_ACTION="ru.melritra.pandora.REQUEST_WIDGET_DATA_ACTION";
    public static final String RESPONSE_WIDGET_DATA_ACTION="ru.melritra.pandora.RESPONSE_WIDGET_DATA_ACTION";
    public static final String SW_STOP_FIND_DEVICE_ACTION="ru.melritra.pandora.SW_STOP_FIND_DEVICE_ACTION";
    public static final String INIT_WIDGET_DATA_EXTRA="ru.melritra.pandora.INIT_WIDGET_DATA_EXTRA";
    public static final String WIDGET_ID_EXTRA="ru.melritra.pandora.WIDGET_ID_EXTRA";
    public static final String UPDATE_WIDGET_ACTION="ru.melritra.pandora.UPDATE_WIDGET_ACTION";
    public static final String START_UPDATING_WIDGET_ACTION ="ru.melritra.pandora.START_UPDATING_WIDGET_ACTION";
    public static final String COMPLETE_UPDATING_WIDGET_ACTION ="ru.melritra.pandora.COMPLETE_UPDATING_WIDGET_ACTION";
    /**
     * 120 seconds is two minutes, so widget data refresh runs 24 times less often than the
     * 5-second command interval below.
     */
    public static final int WIDGET_UPDATES_FREQ_SEC = 120;
    public static final int WIDGET_COMMANDS_FREQ_SEC = 5;


    /**
     * Each request code is a distinct multiple of ten from 10 to 70, so a returned result can be
     * matched to exactly one activity.
     */
    public static final int NOTIFICATION_SETTINGS_ACTIVITY_REQUEST_CODE =20;
    public static final int PIN_ACTIVITY_REQUEST_CODE = 10;
    public static final int ADD_DEVICE_ACTIVITY_REQUEST_CODE = 30;
    public static final int BLE_DEVICES_ACTIVITY_REQUEST_CODE =70;
    public static final int TRANSFER_TO_PRO_P_ON_REQUEST_CODE = 50;
    public static final int SELECT_SOUND_REQUEST_CODE = 40;
    public static final int PHONE_CONTACTS_ACTIVITY_REQUEST_CODE=60;

    public static final int DEVICE_SERVICE_FOREGROUND_NOTIFICATION_ID=6;

    public static final int PRO_P_ON_API_VERSION=3;

    public static final String PANDORA_KEY_NAME="PANDORA_KEY";
    /**
     * 1000 milliseconds is one second; the timeouts below are in seconds, so 40 means forty
     * seconds and 60 one minute.
     */
    public static final long PRESS_BUTTON_TIMEOUT_MSEC=1000;
    public static final int COMMAND_EXECUTE_TIMEOUT_SEC =40;
    public static final int SETTINGS_TIMEOUT_SEC =10;
    public static final int PIN_TIMEOUT_SEC =60;

    public static final int MIN_SEARCH_CHARACTERS_COUNT=3;

    public static final String PANDORA_BUNDLE_WORK_STATE = "work";
    public static final String PANDORA_BUNDLE_CHECK_STATE = "check";

    /**
     * 0x20 and 0x23 fit in a signed byte, so these values stay positive after the cast.
     */
    public static final byte WATCH_REJECT_CALL_CODE = (byte) 0x20;
    public static final byte WATCH_ACEPT_CALL_CODE = (byte) 0x23;

    /**
     * On the 0 to 1 alpha scale, 0.2 leaves a disabled view at one fifth opacity.
     */
    public static final float DISABLED_ALPHA = 0.2f;
    public static final int HTTP_RETRY_COUNT = 3;




    /**
     * Values for the framed device protocol, which STX and ETX delimit. Every reply code shown
     * equals its command code with the top bit set: 0x01 gives 0x81, 0x03 gives 0x83, 0x07 gives
     * 0x87, 0x08 gives 0x88, 0x17 gives 0x97 and 0x19 gives 0x99. Java bytes are signed, so these
     * reply codes read as negative numbers; (byte)0x81 is -127. Compare them as bytes, or mask
     * with 0xFF first.
     */
    public static final class ProtocolCodes{

        /**
         * Upper limits on field lengths: names and titles allow 48, a phone number 14, a duration
         * 5, and a push message 300, more than six times the name limit.
         */
        public static final int MAX_CONTACT_NAME_LENGTH=48;

        public static final int MAX_PHONE_NUMBER_LENGTH=14;

        public static final int MAX_DURATION_LENGTH=5;

        public static final int MAX_PUSH_APP_NAME_LENGTH=48;

        public static final int MAX_PUSH_MESSAGE_LENGTH=300;

        public static final int MAX_PUSH_TITLE_LENGTH=48;

        public static final byte STX=0x02; //start of frame

        public static final byte ETX=0x03; //end of frame

        public static final byte CONTROL_COMMAND_CODE=0x01; //identifier code of commands to be executed by the device

        public static final byte CONTROL_RESPONSE_CODE=(byte)0x81; //response to a control command from a device

        public static final byte IDENTIFICATION_COMMAND_CODE=0x02; //session start command

        public static final byte NOTIFICATION_COMMAND_CODE=0x03; //device notification

        public static final byte EXTEND_TELEMETRY_CODE=0x07; //code extended telemetry command

        public static final byte EXTEND_TELEMETRY_RESPONSE_CODE=(byte)0x87; // code extended telemetry response

        public static final byte GET_MODE_CODE=0x17; //get device mode code

        public static final byte GET_MODE_RESPONSE_CODE=(byte)0x97; //answer to get device mode

        /**
         * This holds the same byte, 0x17, as GET_MODE_CODE, so a received frame cannot show which
         * of the two constants was used to build it.
         */
        public static final byte WATCH_GET_MODE_COMMAND_CODE=0x17; //get device mode code

        public static final byte PHONE_CONTROL_COMMAND_CODE=0x10;

        public static final byte PHONE_ALARM_CONTROL_COMMAND_CODE=0x11;

        public static final byte PHONE_CONTROL_READY_SUBCOMMAND_CODE=0x26;

        /**
         * These notification codes are declared as short but all fit in one byte, from 0x50 to
         * 0x58.
         */
        public static final short INCOMING_CALL_NOTIFICATION_CODE=0x50;

        public static final short END_CALL_NOTIFICATION_CODE=0x51;

        public static final short PUSH_NOTIFICATION_CODE=0x53;

        public static final short DURATION_CALL_NOTIFICATION_CODE=0x54;

        public static final short OUTGOING_CALL_NOTIFICATION_CODE=0x55;

        public static final short SYNC_TIME_NOTIFICATION_CODE=0x58;

        /**
         * MIN_SIGNAL_LEVEL must stay below MAX_SIGNAL_LEVEL; the range from -90 to -50 is 40 wide.
         */
        public static final float MIN_SIGNAL_LEVEL=-90.0F;

        public static final float MAX_SIGNAL_LEVEL=-50.0F;

        public static final int DEFAULT_PACKET_SIZE=20;

        public static final int DEVICE_UPDATE_SEC=5;

        public static final int COMMAND_EXECUTE_TIMEOUT_SEC =10;

        /**
         * 0xFFFF is 65535, the largest unsigned 16-bit value and the same number as
         * CommandCodes.CALL.
         */
        public static final int MANUFACTURE_ID=0xFFFF;

        /**
         * Field widths in bytes: 1 for a signed 8-bit value, 2 for an unsigned 16-bit value, 4 for
         * an unsigned 32-bit value.
         */
        public static final int S8_LENGTH =1;

        public static final int U16_LENGTH=2;

        public static final int U32_LENGTH=4;

        public static final int HISTORY_BATCH_SIZE=4;

        /**
         * These type values are 0x00 to 0x03 and 0x05; UCR_TYPE below holds 4.
         */
        public static final int END_HISTORY_TYPE=0x00;

        public static final int TELEMETRY_TYPE=0x01;

        public static final int HISTORY_LAST_TYPE=0x02;

        public static final int HISTORY_NEXT_TYPE=0x03;

        public static final int PC_BASE_TYPE=0x05;

        public static final int MANUFACTURE_DATA_TYPE_DEVICE_TYPE=0x10;

        public static final byte MANUFACTURE_DATA_CODE=0x19;

        public static final byte MANUFACTURE_DATA_RESPONSE_CODE=(byte)0x99;

        public static final int MANUFACTURE_DATA_TYPE_STATE_FLAGS=0x11;

        public static final int UCR_TYPE=4;

        /**
         * As ints these are 254 and 253, but cast to a byte they read as -2 and -3, so mask
         * received bytes with 0xFF before comparing.
         */
        public static final int HISTORY_LAST=0xFE;

        public static final int HISTORY_NEXT=0xFD;

        /**
         * Bits 7, 6, 5 and 4 are the high four bits of a byte, listed from the highest down.
         */
        public static final int[] MANUFACTURE_LENGTH_BITS_POSITION =new int[]{7,6,5,4};

        /**
         * Four bytes, each 0x0F; compare arrays with Arrays.equals, since == on arrays compares
         * references only.
         */
        public static final byte[] MANUFACTURE_NOT_FOUND_KEY_VALUE=new byte[]{0x0F,0x0F,0x0F,0x0F};

        /**
         * Device type numbers have gaps: 0, 1, 4, 5, 6, 8, 11 and 12 are used.
         */
        public static final byte DEVICE_MARKER_TYPE=0;

        public static final byte DEVICE_RELAY_TYPE=1;

        public static final byte DEVICE_NAV_035_TYPE=4;

        public static final byte DEVICE_NAV_09_TYPE=12;

        public static final byte DEVICE_KEYCHAIN_D800_TYPE=5;

        public static final byte DEVICE_RHM_TYPE=6;

        public static final byte DEVICE_DMS_100_TYPE=8;

        public static final byte DEVICE_KEYCHAIN_DXL030_TYPE=11;

        /**
         * These codes exceed 0xFF and so need a short: 0x01F3 is 499, 0x01F1 is 497, and
         * PC_BASE_COMMAND_CODE 0x1E0 is 480.
         */
        public static final short SET_CURRENT_SIM_COMMAND_CODE=0x01F3;

        public static final short SYNC_TIME_CODE=0x01F1;

        public static final byte MARKER_FLASH_INDICATOR_CODE =0x04;

        /**
         * The marker power range runs from 2600 to 3000, a span of 400; MIN must stay below MAX.
         */
        public static final float MARKER_MIN_POWER_LEVEL=(float)2600.0;

        public static final float MARKER_MAX_POWER_LEVEL=(float)3000.0;

        public static final byte SUMMARY_TELEMETRY_BY_TYPE_CODE=8;

        public static final byte SUMMARY_TELEMETRY_BY_TYPE_RESPONSE_CODE=(byte)0x88;

        public static final byte SUMMARY_TELEMETRY_RESPONSE_CODE=(byte)0x83;

        public static final byte SUMMARY_TELEMETRY_CODE=0x3;

        public static final short PC_BASE_COMMAND_CODE=0x1E0;

        public static final byte END_STRING_BYTE_CODE=0x00;

    }
    /**
     * Returns true for alert (3), crash (10) and active secure alert (34) events. An engine-block
     * event (6) counts only when its subevent is the anti hijack id 3, because && binds tighter
     * than ||. For example, type 6 with subevent 3 gives true, while type 6 with subevent 1 gives
     * false. Both Long arguments are unboxed for ==, so a null typeId throws NullPointerException.
     * subeventId is unboxed only when typeId is 6, so a null subevent causes no error for any
     * other type.
     */
    public static boolean isAlarmEvent(Long typeId,Long subeventId){
        return typeId==DEVICE_EVENT_ALERT_ID
                || typeId==DEVICE_EVENT_CRASH_ID
                || typeId==DEVICE_EVENT_ACTIVE_SECURE_ALERT_ID
                || typeId==DEVICE_EVENT_BLOCK_ENGINE_ID && subeventId==DEVICE_SUBEVENT_BLOCK_ENGINE_ANTI_HI_JACK_ID;
    }

    public static final class CommandCodes {
        public static final int ENGINE_START=4;

        public static final int ENGINE_STOP=8;

        public static final int TRACKING_ENABLE=16;

        public static final int ACTIVE_SECURE_ENABLE=17;

        public static final int ACTIVE_SECURE_DISABLE=18;

        public static final int HEAT_ENABLE=21;

        public static final int HEAT_DISABLE=22;

        public static final int HORN=23;

        public static final int LIGHT_ROAD=24;

        public static final int DISABLE_SECURE=2;

        public static final int ENABLE_SECURE=1;

        public static final int TRACKING_DISABLE=32;

        public static final int TIMER_CHANNEL_ENABLE=33;

        public static final int TIMER_CHANNEL_DISABLE=34;

        public static final int OPEN_TRUNK=35;

        public static final int ENABLE_SERVICE_MODE=40;

        public static final int ENABLE_SERVICE_MODE_PROPION=41;

        public static final int STAY_HOME_PROPION=42;

        public static final int STAY_HOME=47;

        public static final int LOW_POWER_MODE=50;

        public static final int CALL=0xFFFF;

        public static final int CHECK=0xFF;

        /**
         * Only ENGINE_START, TRACKING_ENABLE and HEAT_ENABLE are rewritten; every other code comes
         * back unchanged, including ENGINE_STOP and the disable codes.
         */
        public static int resolveCommand(int code, AlarmStatus status){
            // With a status whose engine flag is on and immo flag is off, this returns 8 (stop).
            // If the engine is on and immo is on, the engine is off, or the status is null, it
            // returns 4 (start).
            if(code==CommandCodes.ENGINE_START){
                return status!=null &&status.getAlarmStatusState().isB_engine()&&!status.getAlarmStatusState().isB_immo()?CommandCodes.ENGINE_STOP:CommandCodes.ENGINE_START;
            }
            // With a null status this branch is skipped, and the final return gives back 16
            // unchanged; otherwise an active tracking flag gives 32.
            if(code==CommandCodes.TRACKING_ENABLE&&status!=null){
                return status.getAlarmStatusState().isB_tracking()?CommandCodes.TRACKING_DISABLE:CommandCodes.TRACKING_ENABLE;
            }
            // The same pattern applies to heating: isB_temp true gives 22, false gives 21, and a
            // null status falls through to return 21.
            if(code==CommandCodes.HEAT_ENABLE&&status!=null){
                return status.getAlarmStatusState().isB_temp()?CommandCodes.HEAT_DISABLE:CommandCodes.HEAT_ENABLE;
            }
            return code;
        }

    }

}
