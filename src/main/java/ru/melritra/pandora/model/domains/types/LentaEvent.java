/*
 * Holds one feed event as a mutable bean of readings, timestamps, coordinates and track points,
 * filled through its setters. addLastItems merges extra track points into last_items and skips any
 * point whose x and y both equal those of a point already there. The two alarm-state getters build
 * their wrapper objects from the bit_state fields on first call and cache them. After that,
 * changing a bit_state field does not reach the cached wrapper unless the matching alarm-state
 * setter replaces it. isAlarm turns the Integer alarm into a boolean.
 */
package ru.melritra.pandora.model.domains.types;

import java.util.List;

import unnamed.AlarmStatusStateBt;

public class LentaEvent {

	/**
	 * No getter returns this value; only isAlarm reads it.
	 */
	private Integer alarm;
	/**
	 * Passed to the AlarmStatusState constructor on the first getAlarmStatusState call, including
	 * when it is still null.
	 */
	private Long bit_state_1;
	private Long bit_state_bt;
	private String body;
	private Integer cabin_temp;
	private Integer closed;
	private Long dev_id;
	private Long dtime;
	private Long dtime_rec;
	private Long end;
	private Double end_x, end_y;
	private Integer engine_rpm;
	private Integer engine_temp;
	private Integer error_points;
	private Long eventid1, eventid2;
	private Integer fuel;
	private Double fuel_rate;
	private Integer geodata_id;
	private Integer geozone_id;
	private Integer gsm_level;
	private Long id;
	/**
	 * May stay null; then addLastItems merges nothing into it.
	 */
	private List<TrackPoint> last_items;
	private Double len;
	private Integer out_temp;
	private Integer param_id;
	private Integer points;
	private Integer rule_id;
	private Long start;
	private Double start_x, start_y;
	private Double speed;
	private Long time;
	private Integer type;
	private EventValues values;
	private Integer weather;
	private Double x, y;
	private Double voltage;

	/**
	 * Добавление недостающих точек.
	 */
	public void addLastItems(List<TrackPoint> point_list) {
		
		// With no list to merge into, the incoming points are dropped rather than stored in a new
		// list.
		if (last_items == null) {
			return;
		}
		
		// Appended points become part of last_items at once, so a repeat later in point_list is
		// also skipped. For example, [(5,5), (5,5)] into an empty list adds only one point.
		for (TrackPoint point : point_list) {
			boolean point_exist = false;
			//ищем существующие дубли
			for (TrackPoint target_point : last_items) {
				// Y is compared only once X matches; both must be equal for the point to count as
				// a duplicate.
				if (point.getX().equals(target_point.getX())) {
					if (point.getY().equals(target_point.getY())) {
						point_exist = true;
						break;
					}
				}
			}
			
			if (point_exist == false) {
				last_items.add(point);
			}
		}
	}
	
	
	private AlarmStatusState alarmStatusState;
	/**
	 * Builds the wrapper once and returns that same instance on every later call. Calling
	 * setBit_state_1 afterwards leaves the returned object unchanged.
	 */
	public AlarmStatusState getAlarmStatusState() {
        if (alarmStatusState==null) {
            alarmStatusState=new AlarmStatusState(this.bit_state_1);
        }
		return alarmStatusState;
	}
	
	
	private AlarmStatusStateBt alarmStatusStateBt;
	/**
	 * Same caching as getAlarmStatusState, but built from bit_state_bt.
	 */
	public AlarmStatusStateBt getAlarmStatusStateBt() {
		if (alarmStatusStateBt==null) {
			alarmStatusStateBt=new AlarmStatusStateBt(this.bit_state_bt);
		}
		return alarmStatusStateBt;
	}

	
	
	
	public Long getBit_state_1() {
		return bit_state_1;
	}

	public Long getBit_state_bt() {
		return bit_state_bt;
	}


	public String getBody() {
		return body;
	}


	public Integer getCabin_temp() {
		return cabin_temp;
	}


	public Integer getClosed() {
		return closed;
	}


	public Long getDev_id() {
		return dev_id;
	}


	public Long getDtime() {
		return dtime;
	}


	public Long getDtime_rec() {
		return dtime_rec;
	}


	public Long getEnd() {
		return end;
	}


	public Double getEnd_x() {
		return end_x;
	}


	public Double getEnd_y() {
		return end_y;
	}


	public Integer getEngine_rpm() {
		return engine_rpm;
	}


	public Integer getEngine_temp() {
		return engine_temp;
	}


	public Integer getError_points() {
		return error_points;
	}


	public Long getEventid1() {
		return eventid1;
	}


	public Long getEventid2() {
		return eventid2;
	}


	public Integer getFuel() {
		return fuel;
	}


	public Double getFuel_rate() {
		return fuel_rate;
	}


	public Integer getGeodata_id() {
		return geodata_id;
	}


	public Integer getGeozone_id() {
		return geozone_id;
	}


	public Integer getGsm_level() {
		return gsm_level;
	}


	public Long getId() {
		return id;
	}


	/**
	 * Returns the same list that addLastItems appends to, so the caller sees later merges.
	 */
	public List<TrackPoint> getLast_items() {
		return last_items;
	}


	public Double getLen() {
		return len;
	}


	public Integer getOut_temp() {
		return out_temp;
	}


	public Integer getParam_id() {
		return param_id;
	}


	public Integer getPoints() {
		return points;
	}


	public Integer getRule_id() {
		return rule_id;
	}


	public Double getSpeed() {
		return speed;
	}


	public Long getStart() {
		return start;
	}


	public Double getStart_x() {
		return start_x;
	}


	public Double getStart_y() {
		return start_y;
	}


	public Long getTime() {
		return time;
	}


	public Integer getType() {
		return type;
	}


	public EventValues getValues() {
		return values;
	}


	public Integer getWeather() {
		return weather;
	}


	public Double getX() {
		return x;
	}


	public Double getY() {
		return y;
	}

	/**
	 * Only a positive value gives true. For example, 1 gives true, while 0, -1 or null give false.
	 */
	public boolean isAlarm() {
		if (alarm != null && alarm > 0)
			return true;
		
		return false;
	}

	public Double getVoltage() {
		return voltage;
	}

	public void setAlarm(Integer alarm) {
		this.alarm = alarm;
	}

	/**
	 * Replaces the cached wrapper directly, bypassing bit_state_1. Passing null makes the next
	 * getter call rebuild it from the current bit_state_1.
	 */
	public void setAlarmStatusState(AlarmStatusState alarmStatusState) {
		this.alarmStatusState = alarmStatusState;
	}

	public void setAlarmStatusStateBt(AlarmStatusStateBt alarmStatusStateBt) {
		this.alarmStatusStateBt = alarmStatusStateBt;
	}

	/**
	 * Does not reset the cached AlarmStatusState, so call setAlarmStatusState(null) too if the
	 * getter should reflect the new bits.
	 */
	public void setBit_state_1(Long bit_state_1) {
		this.bit_state_1 = bit_state_1;
	}

	public void setBit_state_bt(Long bit_state_bt) {
		this.bit_state_bt = bit_state_bt;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCabin_temp(Integer cabin_temp) {
		this.cabin_temp = cabin_temp;
	}

	public void setClosed(Integer closed) {
		this.closed = closed;
	}

	public void setDev_id(Long dev_id) {
		this.dev_id = dev_id;
	}

	public void setDtime(Long dtime) {
		this.dtime = dtime;
	}

	public void setDtime_rec(Long dtime_rec) {
		this.dtime_rec = dtime_rec;
	}

	public void setEnd(Long end) {
		this.end = end;
	}

	public void setEnd_x(Double end_x) {
		this.end_x = end_x;
	}

	public void setEnd_y(Double end_y) {
		this.end_y = end_y;
	}

	public void setEngine_rpm(Integer engine_rpm) {
		this.engine_rpm = engine_rpm;
	}

	public void setEngine_temp(Integer engine_temp) {
		this.engine_temp = engine_temp;
	}

	public void setError_points(Integer error_points) {
		this.error_points = error_points;
	}

	public void setEventid1(Long eventid1) {
		this.eventid1 = eventid1;
	}

	public void setEventid2(Long eventid2) {
		this.eventid2 = eventid2;
	}

	public void setFuel(Integer fuel) {
		this.fuel = fuel;
	}

	public void setFuel_rate(Double fuel_rate) {
		this.fuel_rate = fuel_rate;
	}

	public void setGeodata_id(Integer geodata_id) {
		this.geodata_id = geodata_id;
	}

	public void setGeozone_id(Integer geozone_id) {
		this.geozone_id = geozone_id;
	}

	public void setGsm_level(Integer gsm_level) {
		this.gsm_level = gsm_level;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stores the caller's list itself, so addLastItems later appends into that same list.
	 */
	public void setLast_items(List<TrackPoint> last_items) {
		this.last_items = last_items;
	}

	public void setLen(Double len) {
		this.len = len;
	}

	public void setOut_temp(Integer out_temp) {
		this.out_temp = out_temp;
	}

	public void setParam_id(Integer param_id) {
		this.param_id = param_id;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public void setRule_id(Integer rule_id) {
		this.rule_id = rule_id;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public void setStart_x(Double start_x) {
		this.start_x = start_x;
	}

	public void setStart_y(Double start_y) {
		this.start_y = start_y;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setValues(EventValues values) {
		this.values = values;
	}

	public void setVoltage(Double voltage) {
		this.voltage = voltage;
	}

	public void setWeather(Integer weather) {
		this.weather = weather;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public void setY(Double y) {
		this.y = y;
	}

	
}
