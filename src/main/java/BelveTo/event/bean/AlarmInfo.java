/*
 * Serializable holder for one alarm entry: event id, name, location, begin time, end time and
 * alarm time are all kept as strings, with an int status and a checked flag. The getters and
 * setters only read and write the fields and do no parsing or validation.
 */
package belveto.event.bean;

import java.io.Serializable;

public class AlarmInfo implements Serializable {

	/**
	 * Fixed serialization version, so stored or passed instances stay compatible only while the
	 * field layout stays the same.
	 */
	private static final long serialVersionUID = 0L;
	private String eventid;
	private String eventname;
	private String eventlocation;
	/**
	 * Times are stored as given strings, so their format is whatever the caller supplies.
	 */
	private String eventbegintime;
	private String eventendtime;
	private String alarmtime;
	private int eventstatus;
	private boolean checked=false;//默认为false
	public String getEventid() {
		return eventid;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public String getEventname() {
		return eventname;
	}
	public void setEventname(String eventname) {
		this.eventname = eventname;
	}
	public String getEventlocation() {
		return eventlocation;
	}
	public void setEventlocation(String eventlocation) {
		this.eventlocation = eventlocation;
	}
	public String getEventbegintime() {
		return eventbegintime;
	}
	public void setEventbegintime(String eventbegintime) {
		this.eventbegintime = eventbegintime;
	}
	public String getEventendtime() {
		return eventendtime;
	}
	public void setEventendtime(String eventendtime) {
		this.eventendtime = eventendtime;
	}
	public String getAlarmtime() {
		return alarmtime;
	}
	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}
	public int getEventstatus() {
		return eventstatus;
	}
	public void setEventstatus(int eventstatus) {
		this.eventstatus = eventstatus;
	}
	/**
	 * Static accessor that returns the fixed serialization version of 0.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
}
