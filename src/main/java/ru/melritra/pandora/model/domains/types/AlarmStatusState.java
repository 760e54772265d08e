/*
 * Unpacks a 64-bit status word into named boolean flags and can pack them back into a long. The
 * Long constructor reads bits 0 through 30 plus bits 34 and 62, one flag for each position. The
 * no-argument constructor leaves every flag false, so callers can set flags one by one through
 * setters. toBitState rebuilds a long from the flags at the same positions, so decoding a value
 * and packing it again keeps those 33 bits and leaves every other bit zero. The getters and
 * setters only read and write the fields, with no checks.
 */
package ru.melritra.pandora.model.domains.types;

import unnamed.BitUtils;

public class AlarmStatusState {

	/**
	 * Each field mirrors one bit of the status word; its position is fixed twice, once in the
	 * constructor and once in toBitState, and the two must stay in step whenever a flag is added
	 * or moved.
	 */
	private boolean b_locked;
	private boolean b_alarm;
	private boolean b_engine;
	private boolean b_ignition;
	private boolean b_autostart_init;
	private boolean b_hf_lock;
	private boolean b_hf_unlock;
	private boolean b_gsm;
	private boolean b_gps;
	private boolean b_tracking;
	private boolean b_immo;
	private boolean b_ext_sensor_alert_zone;
	private boolean b_ext_sensor_main_zone;
	private boolean b_sensor_alert_zone;
	private boolean b_sensor_main_zone;
	private boolean b_autostart;
	private boolean b_sms;
	private boolean b_call;
	private boolean b_light;
	private boolean b_sound1;
	private boolean b_sound2;
	private boolean b_door_front_left;
	private boolean b_door_front_right;
	private boolean b_door_back_left;
	private boolean b_door_back_right;
	private boolean b_trunk;
	private boolean b_hood;
	private boolean b_handbrake;
	private boolean b_brakes;
	private boolean b_temp;
	private boolean b_active_secure;
	private boolean b_service_mode;
	private boolean b_stay_home;


	public AlarmStatusState(final Long p_bit_state) {
		// A null word returns before any unboxing, which would otherwise throw
		// NullPointerException on the first shift; all flags then keep the Java default false, and
		// toBitState on this object returns 0.
		if(null == p_bit_state) {
			return;
		}

		// Each flag shifts its own bit down to position 0 with the unsigned >>> and passes mask 1
		// to BitUtils.hasMask. For p_bit_state = 5 (binary 101), >>> 0 gives 5 and >>> 2 gives 1,
		// both with low bit 1, while >>> 1 gives 2, whose low bit is 0. The shifted value still
		// carries the higher bits.
		b_locked = BitUtils.hasMask(p_bit_state >>> 0, 1);
		b_alarm = BitUtils.hasMask(p_bit_state >>> 1, 1);
		b_engine = BitUtils.hasMask(p_bit_state >>> 2, 1);
		b_ignition = BitUtils.hasMask(p_bit_state >>> 3, 1);
		b_autostart_init = BitUtils.hasMask(p_bit_state >>> 4, 1);
		b_hf_lock = BitUtils.hasMask(p_bit_state >>> 5, 1);
		b_hf_unlock = BitUtils.hasMask(p_bit_state >>> 6, 1);
		b_gsm = BitUtils.hasMask(p_bit_state >>> 7, 1);
		b_gps = BitUtils.hasMask(p_bit_state >>> 8, 1);
		b_tracking = BitUtils.hasMask(p_bit_state >>> 9, 1);
		b_immo = BitUtils.hasMask(p_bit_state >>> 10, 1);
		b_ext_sensor_alert_zone = BitUtils.hasMask(p_bit_state >>> 11, 1);
		b_ext_sensor_main_zone = BitUtils.hasMask(p_bit_state >>> 12, 1);
		b_sensor_alert_zone = BitUtils.hasMask(p_bit_state >>> 13, 1);
		b_sensor_main_zone = BitUtils.hasMask(p_bit_state >>> 14, 1);
		b_autostart = BitUtils.hasMask(p_bit_state >>> 15, 1);
		b_sms = BitUtils.hasMask(p_bit_state >>> 16, 1);
		b_call = BitUtils.hasMask(p_bit_state >>> 17, 1);
		b_light = BitUtils.hasMask(p_bit_state >>> 18, 1);
		b_sound1 = BitUtils.hasMask(p_bit_state >>> 19, 1);
		b_sound2 = BitUtils.hasMask(p_bit_state >>> 20, 1);
		b_door_front_left = BitUtils.hasMask(p_bit_state >>> 21, 1);
		b_door_front_right = BitUtils.hasMask(p_bit_state >>> 22, 1);
		b_door_back_left = BitUtils.hasMask(p_bit_state >>> 23, 1);
		b_door_back_right = BitUtils.hasMask(p_bit_state >>> 24, 1);
		b_trunk = BitUtils.hasMask(p_bit_state >>> 25, 1);
		b_hood = BitUtils.hasMask(p_bit_state >>> 26, 1);
		b_handbrake = BitUtils.hasMask(p_bit_state >>> 27, 1);
		b_brakes = BitUtils.hasMask(p_bit_state >>> 28, 1);
		b_temp = BitUtils.hasMask(p_bit_state >>> 29, 1);
		b_active_secure = BitUtils.hasMask(p_bit_state >>> 30, 1);
		// Positions jump here from 30 to 34, so bits 31 to 33 are not read into any flag.
		b_service_mode = BitUtils.hasMask(p_bit_state >>> 34, 1);
		// Bit 62 is the highest position read; the unsigned shift brings bits 63 and 62 down to
		// positions 1 and 0 without sign extension, and bit 63 itself is never read into a flag.
		b_stay_home = BitUtils.hasMask(p_bit_state >>> 62, 1);
	}

	/**
	 * Leaves every flag false, so a state can be built from setters alone and then packed with
	 * toBitState.
	 */
	public AlarmStatusState() {
	}

	/**
	 * The getters and setters below are plain field access; none of them touches a packed word,
	 * which exists again only when toBitState builds it.
	 */
	public boolean isB_active_secure() {
		return b_active_secure;
	}

	public boolean isB_alarm() {
		return b_alarm;
	}

	public boolean isB_autostart() {
		return b_autostart;
	}

	public boolean isB_autostart_init() {
		return b_autostart_init;
	}

	public boolean isB_brakes() {
		return b_brakes;
	}

	public boolean isB_call() {
		return b_call;
	}

	public boolean isB_door_back_left() {
		return b_door_back_left;
	}

	public boolean isB_door_back_right() {
		return b_door_back_right;
	}

	public boolean isB_door_front_left() {
		return b_door_front_left;
	}

	public boolean isB_door_front_right() {
		return b_door_front_right;
	}

	public boolean isB_engine() {
		return b_engine;
	}

	public boolean isB_ext_sensor_alert_zone() {
		return b_ext_sensor_alert_zone;
	}

	public boolean isB_ext_sensor_main_zone() {
		return b_ext_sensor_main_zone;
	}

	public boolean isB_gps() {
		return b_gps;
	}

	public boolean isB_gsm() {
		return b_gsm;
	}

	public boolean isB_handbrake() {
		return b_handbrake;
	}

	public boolean isB_hf_lock() {
		return b_hf_lock;
	}

	public boolean isB_hf_unlock() {
		return b_hf_unlock;
	}

	public boolean isB_hood() {
		return b_hood;
	}

	public boolean isB_ignition() {
		return b_ignition;
	}

	public boolean isB_immo() {
		return b_immo;
	}

	public boolean isB_light() {
		return b_light;
	}

	public boolean isB_locked() {
		return b_locked;
	}

	public boolean isB_sensor_alert_zone() {
		return b_sensor_alert_zone;
	}

	public boolean isB_sensor_main_zone() {
		return b_sensor_main_zone;
	}

	public boolean isB_service_mode() {
		return b_service_mode;
	}

	public boolean isB_sms() {
		return b_sms;
	}

	public boolean isB_sound1() {
		return b_sound1;
	}

	public boolean isB_sound2() {
		return b_sound2;
	}

	public boolean isB_stay_home() {
		return b_stay_home;
	}

	public boolean isB_temp() {
		return b_temp;
	}

	public boolean isB_tracking() {
		return b_tracking;
	}

	public boolean isB_trunk() {
		return b_trunk;
	}

	public void setB_active_secure(final boolean b_active_secure) {
		this.b_active_secure = b_active_secure;
	}

	public void setB_alarm(final boolean b_alarm) {
		this.b_alarm = b_alarm;
	}

	public void setB_autostart(final boolean b_autostart) {
		this.b_autostart = b_autostart;
	}

	public void setB_autostart_init(final boolean b_autostart_init) {
		this.b_autostart_init = b_autostart_init;
	}

	public void setB_brakes(final boolean b_brakes) {
		this.b_brakes = b_brakes;
	}

	public void setB_call(final boolean b_call) {
		this.b_call = b_call;
	}

	public void setB_door_back_left(final boolean b_door_back_left) {
		this.b_door_back_left = b_door_back_left;
	}

	public void setB_door_back_right(final boolean b_door_back_right) {
		this.b_door_back_right = b_door_back_right;
	}

	public void setB_door_front_left(final boolean b_door_front_left) {
		this.b_door_front_left = b_door_front_left;
	}

	public void setB_door_front_right(final boolean b_door_front_right) {
		this.b_door_front_right = b_door_front_right;
	}

	public void setB_engine(final boolean b_engine) {
		this.b_engine = b_engine;
	}

	public void setB_ext_sensor_alert_zone(final boolean b_ext_sensor_alert_zone) {
		this.b_ext_sensor_alert_zone = b_ext_sensor_alert_zone;
	}

	public void setB_ext_sensor_main_zone(final boolean b_ext_sensor_main_zone) {
		this.b_ext_sensor_main_zone = b_ext_sensor_main_zone;
	}

	public void setB_gps(final boolean b_gps) {
		this.b_gps = b_gps;
	}

	public void setB_gsm(final boolean b_gsm) {
		this.b_gsm = b_gsm;
	}

	public void setB_handbrake(final boolean b_handbrake) {
		this.b_handbrake = b_handbrake;
	}

	public void setB_hf_lock(final boolean b_hf_lock) {
		this.b_hf_lock = b_hf_lock;
	}

	public void setB_hf_unlock(final boolean b_hf_unlock) {
		this.b_hf_unlock = b_hf_unlock;
	}

	public void setB_hood(final boolean b_hood) {
		this.b_hood = b_hood;
	}

	public void setB_ignition(final boolean b_ignition) {
		this.b_ignition = b_ignition;
	}

	public void setB_immo(final boolean b_immo) {
		this.b_immo = b_immo;
	}

	public void setB_light(final boolean b_light) {
		this.b_light = b_light;
	}

	public void setB_locked(final boolean b_locked) {
		this.b_locked = b_locked;
	}

	public void setB_sensor_alert_zone(final boolean b_sensor_alert_zone) {
		this.b_sensor_alert_zone = b_sensor_alert_zone;
	}

	public void setB_sensor_main_zone(final boolean b_sensor_main_zone) {
		this.b_sensor_main_zone = b_sensor_main_zone;
	}

	public void setB_service_mode(final boolean b_service_mode) {
		this.b_service_mode = b_service_mode;
	}

	public void setB_sms(final boolean b_sms) {
		this.b_sms = b_sms;
	}

	public void setB_sound1(final boolean b_sound1) {
		this.b_sound1 = b_sound1;
	}

	public void setB_sound2(final boolean b_sound2) {
		this.b_sound2 = b_sound2;
	}

	public void setB_stay_home(final boolean b_stay_home) {
		this.b_stay_home = b_stay_home;
	}

	public void setB_temp(final boolean b_temp) {
		this.b_temp = b_temp;
	}

	public void setB_tracking(final boolean b_tracking) {
		this.b_tracking = b_tracking;
	}

	public void setB_trunk(final boolean b_trunk) {
		this.b_trunk = b_trunk;
	}

	// Packs the flags back into the same bit layout the constructor reads.
	public long toBitState() {
		// Starts from zero, so any bit not listed below, such as 31 to 33 or 63, is 0 in the
		// result even if the word given to the constructor had it set.
		long bit_state = 0L;
		// Each call passes the running value and stores the returned long, because a primitive
		// long cannot be changed in place by the callee. The positions match the constructor's
		// shifts one for one: b_locked and b_engine true with every other flag false packs to 5.
		bit_state = BitUtils.setBit(bit_state, 0, b_locked);
		bit_state = BitUtils.setBit(bit_state, 1, b_alarm);
		bit_state = BitUtils.setBit(bit_state, 2, b_engine);
		bit_state = BitUtils.setBit(bit_state, 3, b_ignition);
		bit_state = BitUtils.setBit(bit_state, 4, b_autostart_init);
		bit_state = BitUtils.setBit(bit_state, 5, b_hf_lock);
		bit_state = BitUtils.setBit(bit_state, 6, b_hf_unlock);
		bit_state = BitUtils.setBit(bit_state, 7, b_gsm);
		bit_state = BitUtils.setBit(bit_state, 8, b_gps);
		bit_state = BitUtils.setBit(bit_state, 9, b_tracking);
		bit_state = BitUtils.setBit(bit_state, 10, b_immo);
		bit_state = BitUtils.setBit(bit_state, 11, b_ext_sensor_alert_zone);
		bit_state = BitUtils.setBit(bit_state, 12, b_ext_sensor_main_zone);
		bit_state = BitUtils.setBit(bit_state, 13, b_sensor_alert_zone);
		bit_state = BitUtils.setBit(bit_state, 14, b_sensor_main_zone);
		bit_state = BitUtils.setBit(bit_state, 15, b_autostart);
		bit_state = BitUtils.setBit(bit_state, 16, b_sms);
		bit_state = BitUtils.setBit(bit_state, 17, b_call);
		bit_state = BitUtils.setBit(bit_state, 18, b_light);
		bit_state = BitUtils.setBit(bit_state, 19, b_sound1);
		bit_state = BitUtils.setBit(bit_state, 20, b_sound2);
		bit_state = BitUtils.setBit(bit_state, 21, b_door_front_left);
		bit_state = BitUtils.setBit(bit_state, 22, b_door_front_right);
		bit_state = BitUtils.setBit(bit_state, 23, b_door_back_left);
		bit_state = BitUtils.setBit(bit_state, 24, b_door_back_right);
		bit_state = BitUtils.setBit(bit_state, 25, b_trunk);
		bit_state = BitUtils.setBit(bit_state, 26, b_hood);
		bit_state = BitUtils.setBit(bit_state, 27, b_handbrake);
		bit_state = BitUtils.setBit(bit_state, 28, b_brakes);
		bit_state = BitUtils.setBit(bit_state, 29, b_temp);
		bit_state = BitUtils.setBit(bit_state, 30, b_active_secure);
		// Positions 34 and 62 lie above bit 31, which is why the packed value needs a long rather
		// than an int.
		bit_state = BitUtils.setBit(bit_state, 34, b_service_mode);
		bit_state = BitUtils.setBit(bit_state, 62, b_stay_home);

		// b_stay_home alone gives 4611686018427387904 (2 to the 62nd). The result is not negative
		// from bit 63, because no flag is written to the sign bit.
		return bit_state;
	}

}
