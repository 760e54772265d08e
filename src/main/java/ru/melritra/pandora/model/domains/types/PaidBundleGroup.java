/*
 * Holds one paid bundle group as a mutable bean. The counters and active default to 0 and period
 * to an empty HashMap, so reads give 0 or an empty map until a setter stores something else. The
 * active flag is set as an Integer but read back as a boolean.
 */
package ru.melritra.pandora.model.domains.types;

import java.util.HashMap;
import java.util.Map;

public class PaidBundleGroup {

	private Integer active = 0;
	private Integer active_id;
	private Integer days_left=0;
	private String from;
	private PaidBundleManager manager;
	private String name;
	/**
	 * getPeriod returns this same map, so a caller's put or remove changes this object; setPeriod
	 * swaps in the caller's map, null included.
	 */
	private Map<String, PaidBundlePeriod> period = new HashMap<String, PaidBundlePeriod>();
	private Integer sms_left=0;
	private String state;
	private String status;
	private String to;
	private Integer visits_left=0;
	
	
	
	/**
	 * Only exactly 1 gives true; 2, 0 or null give false, unlike the greater-than-zero test in the
	 * isAlarm methods.
	 */
	public boolean getActive() {
		if (active != null && active.equals(1)) {
			return true;
		} else {
			return false;
		}
	}
	public Integer getActive_id() {
		return active_id;
	}
	public Integer getDays_left() {
		return days_left;
	}
	public String getFrom() {
		return from;
	}
	public PaidBundleManager getManager() {
		return manager;
	}
	public String getName() {
		return name;
	}
	public Map<String, PaidBundlePeriod> getPeriod() {
		return period;
	}
	public Integer getSms_left() {
		return sms_left;
	}
	public String getState() {
		return state;
	}
	public String getStatus() {
		return status;
	}
	public String getTo() {
		return to;
	}
	public Integer getVisits_left() {
		return visits_left;
	}
	public void setActive(Integer active) {
		this.active = active;
	}
	public void setActive_id(Integer active_id) {
		this.active_id = active_id;
	}
	public void setDays_left(Integer days_left) {
		this.days_left = days_left;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setManager(PaidBundleManager manager) {
		this.manager = manager;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPeriod(Map<String, PaidBundlePeriod> period) {
		this.period = period;
	}
	public void setSms_left(Integer sms_left) {
		this.sms_left = sms_left;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public void setVisits_left(Integer visits_left) {
		this.visits_left = visits_left;
	}

	
	
	
}
