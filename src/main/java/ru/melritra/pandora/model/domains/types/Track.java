/*
 * Holds one track as a mutable bean: start and end times, start and end coordinates, length, speed
 * and its list of points. The alarm value is exposed only through isAlarm, which turns it into a
 * boolean.
 */
package ru.melritra.pandora.model.domains.types;

import java.util.List;

public class Track {

	private Long alarm;
	private Long end;
	private Double end_x, end_y;
	private Long id;
	/**
	 * Stored by reference; unlike LentaEvent.last_items, nothing here merges or deduplicates
	 * points.
	 */
	private List<TrackPoint> items;
	private Double len;
	private Double speed;
	private Long start;
	private Double start_x, start_y;
	
	
	
	public Long getEnd() {
		return end;
	}
	public Double getEnd_x() {
		return end_x;
	}
	public Double getEnd_y() {
		return end_y;
	}
	public Long getId() {
		return id;
	}
	public List<TrackPoint> getItems() {
		return items;
	}
	public Double getLen() {
		return len;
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
	
	
	/**
	 * Tests the Long against 0L. For example, 3 gives true, while 0, a negative value or null give
	 * false.
	 */
	public boolean isAlarm() {
		if (alarm != null && alarm > 0L) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Accepts any Long including null, which isAlarm treats as false.
	 */
	public void setAlarm(Long alarm) {
		this.alarm = alarm;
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
	public void setId(Long id) {
		this.id = id;
	}
	public void setItems(List<TrackPoint> items) {
		this.items = items;
	}
	public void setLen(Double len) {
		this.len = len;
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
	
	

	
}
