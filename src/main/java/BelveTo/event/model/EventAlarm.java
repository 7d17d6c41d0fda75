/*
 * ActiveAndroid model for one row of the event_alarm table. It keeps the event's name, place,
 * begin, end and alarm times as strings, along with the owner, city and an open flag. Besides the
 * accessors, it reports whether the alarm time is still ahead of now and can make a shallow copy.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.acommon.core.kits.DateKit;

import java.io.Serializable;
import java.util.Date;

import belveto.event.common.Const;

@Table(name = "event_alarm")
public class EventAlarm extends Model implements Serializable, Cloneable {
	private static final long serialVersionUID = 0L;
	@Column(name = "event_id")
	private String eventid;
	@Column(name = "event_name")
	private String eventname;
	@Column(name = "event_location")
	private String eventlocation;
	@Column(name = "begin_time")
	private String begintime;
	@Column(name = "end_time")
	private String endtime;
	@Column(name = "alarm_time")
	private String alarmtime;
	@Column(name = "open_flag")
	private int openflg;
	@Column(name = "user_id")
	private String userId;
	/**
	 * Boxed, so the column can hold null, unlike the int open flag.
	 */
	@Column(name = "city_id")
	private Integer cityid;
	
	private boolean selected;
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Integer getCityid() {
		return cityid;
	}

	public void setCityid(Integer cityid) {
		this.cityid = cityid;
	}

	public String getEventId() {
		return eventid;
	}

	public void setEventId(String eventid) {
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

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAlarmtime() {
		return alarmtime;
	}
	
	/**
	 * Compares strings, not dates. The result is true while alarmtime sorts after the current time
	 * formatted with Const.DEFAULT_DATE_TIME_FORMAT, which holds only when alarmtime uses that
	 * same fixed-width format. A null alarm time gives false.
	 */
	public boolean isFinished() {
		if(alarmtime!=null)
		{
			String currenttime = DateKit.format(new Date(),Const.DEFAULT_DATE_TIME_FORMAT);
		    return alarmtime.compareTo(currenttime)>0;
		}
		return false;
	}

	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getOpenflg() {
		return openflg;
	}

	public void setOpenflg(int openflg) {
		this.openflg = openflg;
	}

	/**
	 * Object.clone gives a field-by-field shallow copy, including fields inherited from Model. If
	 * the exception is thrown, the method returns null.
	 */
	@Override
	public EventAlarm clone() {
		EventAlarm eventAlarm = null;
		try {
			eventAlarm = (EventAlarm) super.clone();
		} catch (CloneNotSupportedException e) {

		}

		return eventAlarm;
	}
}
