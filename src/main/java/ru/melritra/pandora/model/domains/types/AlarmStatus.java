/*
 * Holds one snapshot of a device's reported status in nullable wrapper fields that callers fill
 * through setters and read back unchanged through getters. Two raw flag words are stored as they
 * arrive and are decoded only when one of the state getters is called, each call building a fresh
 * flag object. Three of the Integer counters also have boolean views that treat any positive value
 * as true. The telemetry and zone-count helpers are created by the constructor but are marked
 * transient, so Java serialization does not write them.
 */
package ru.melritra.pandora.model.domains.types;

import java.io.Serializable;
import java.util.List;

import unnamed.AlarmStatusStateBt;
import unnamed.AlarmZoneCounts;
import unnamed.TrumaTelemetry;

public class AlarmStatus implements Serializable {
	/**
	 * Excluded from Java serialization by transient; deserializing does not run this class's
	 * constructor, so this field and alarmZoneCounts come back null unless they are set again
	 * through their setters.
	 */
	private transient TrumaTelemetry  trumaTelemetry;
	private transient AlarmZoneCounts alarmZoneCounts;

	/**
	 * Starts at 1 for a new instance, while currentSim starts at 0; neither value is checked here
	 * against the other or against active_sim.
	 */
	private int simCount = 1;
	private int currentSim;

	/**
	 * Raw packed flag words kept as nullable Long, so an absent value stays null; they are decoded
	 * only when getAlarmStatusState or getAlarmStatusStateBt is called.
	 */
	private Long bit_state_1;
	private Long bit_state_bt;
	private Integer active_sim;
	private Long dev_id;
	private Long state;
	private Long dtime;
	private Double speed;
	private Integer fuel;
	private Integer engine_temp;
	private Integer cabin_temp;
	private Integer engine_remains;
	private Integer engine_rpm;
	private Balance balance;
	private Integer gsm_level;
	private Integer online;
	private Integer move;
	private Integer evaq;
	private Integer rot;
	private Double voltage;
	private Double x;
	private Double y;
	private Integer out_temp;
	private List<TankStatus> tanks;
	private String phone1;
	private Balance balance1;

	public Balance getBalance() {
		return balance;
	}

	public void setBalance(final Balance balance) {
		this.balance = balance;
	}

	/**
	 * Creates the two transient helpers, so a freshly built instance returns non-null objects from
	 * getTrumaTelemetry and getAlarmZoneCounts until a setter replaces them.
	 */
	public AlarmStatus() {
		trumaTelemetry = new TrumaTelemetry();
		alarmZoneCounts = new AlarmZoneCounts();
	}

	public Integer getActive_sim() {
		return active_sim;
	}

	public void setActive_sim(final Integer active_sim) {
		this.active_sim = active_sim;
	}

	/**
	 * Decodes bit_state_1 into a new object on every call, so changing flags on the result does
	 * not alter this status; a null bit_state_1 yields an object with every flag false.
	 */
	public AlarmStatusState getAlarmStatusState() {
		return new AlarmStatusState(bit_state_1);
	}

	/**
	 * Builds a new decoded object from bit_state_bt on every call, separate from the one built
	 * from bit_state_1.
	 */
	public AlarmStatusStateBt getAlarmStatusStateBt() {
		return new AlarmStatusStateBt(bit_state_bt);
	}

	public AlarmZoneCounts getAlarmZoneCounts() {
		return alarmZoneCounts;
	}

	public void setAlarmZoneCounts(final AlarmZoneCounts alarmZoneCounts) {
		this.alarmZoneCounts = alarmZoneCounts;
	}

	public Balance getBalance1() {
		return balance1;
	}

	public void setBalance1(final Balance balance1) {
		this.balance1 = balance1;
	}

	public Long getBit_state_1() {
		return bit_state_1;
	}

	public void setBit_state_1(final Long bit_state_1) {
		this.bit_state_1 = bit_state_1;
	}

	public Long getBit_state_bt() {
		return bit_state_bt;
	}

	public void setBit_state_bt(final Long bit_state_bt) {
		this.bit_state_bt = bit_state_bt;
	}

	public Integer getCabin_temp() {
		return cabin_temp;
	}

	public void setCabin_temp(final Integer cabin_temp) {
		this.cabin_temp = cabin_temp;
	}

	public int getCurrentSim() {
		return currentSim;
	}

	public void setCurrentSim(final int currentSim) {
		this.currentSim = currentSim;
	}

	public Long getDev_id() {
		return dev_id;
	}

	public void setDev_id(final Long dev_id) {
		this.dev_id = dev_id;
	}

	public Long getDtime() {
		return dtime;
	}

	public void setDtime(final Long dtime) {
		this.dtime = dtime;
	}

	public Integer getEngine_remains() {
		return engine_remains;
	}

	public void setEngine_remains(final Integer engine_remains) {
		this.engine_remains = engine_remains;
	}

	public Integer getEngine_rpm() {
		return engine_rpm;
	}

	public void setEngine_rpm(final Integer engine_rpm) {
		this.engine_rpm = engine_rpm;
	}

	public Integer getEngine_temp() {
		return engine_temp;
	}

	public void setEngine_temp(final Integer engine_temp) {
		this.engine_temp = engine_temp;
	}

	public Integer getEvaq() {
		return evaq;
	}

	public void setEvaq(final Integer evaq) {
		this.evaq = evaq;
	}

	/**
	 * True only for a non-null, positive value: null, 0 and -1 all give false, while evaq = 2
	 * gives true. isMove and isOnline below follow the same rule.
	 */
	public boolean isEvaq() {
		return null != evaq && 0 < evaq;
	}

	public Integer getFuel() {
		return fuel;
	}

	public void setFuel(final Integer fuel) {
		this.fuel = fuel;
	}

	public Integer getGsm_level() {
		return gsm_level;
	}

	public void setGsm_level(final Integer gsm_level) {
		this.gsm_level = gsm_level;
	}

	public Integer getMove() {
		return move;
	}

	public void setMove(final Integer move) {
		this.move = move;
	}

	public boolean isMove() {
		return null != move && 0 < move;
	}

	public Integer getOnline() {
		return online;
	}

	public void setOnline(final Integer online) {
		this.online = online;
	}

	public boolean isOnline() {
		return null != online && 0 < online;
	}

	public Integer getOut_temp() {
		return out_temp;
	}

	public void setOut_temp(final Integer out_temp) {
		this.out_temp = out_temp;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(final String phone_1) {
		this.phone1 = phone_1;
	}

	public Integer getRot() {
		return rot;
	}

	public void setRot(final Integer rot) {
		this.rot = rot;
	}

	public int getSimCount() {
		return simCount;
	}

	public void setSimCount(final int simCount) {
		this.simCount = simCount;
	}

	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(final Double speed) {
		this.speed = speed;
	}

	public Long getState() {
		return state;
	}

	public void setState(final Long state) {
		this.state = state;
	}

	public List<TankStatus> getTanks() {
		return tanks;
	}

	public void setTanks(final List<TankStatus> tanks) {
		this.tanks = tanks;
	}

	public TrumaTelemetry getTrumaTelemetry() {
		return trumaTelemetry;
	}

	public void setTrumaTelemetry(final TrumaTelemetry trumaTelemetry) {
		this.trumaTelemetry = trumaTelemetry;
	}

	public Double getVoltage() {
		return voltage;
	}

	public void setVoltage(final Double voltage) {
		this.voltage = voltage;
	}

	public Double getX() {
		return x;
	}

	public void setX(final Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(final Double y) {
		this.y = y;
	}
}
