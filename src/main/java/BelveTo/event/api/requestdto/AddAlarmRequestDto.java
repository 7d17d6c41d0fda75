package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 14: set an alarm on an event. alarmtime is the text picked in DateTimeDialog.
 */
public class AddAlarmRequestDto extends RequestDto {
	private String userid;
	private String eventid;
	private String alarmtime;
	private Integer city;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
