package belveto.event.api.requestdto;

import java.util.List;

import belveto.event.api.RequestDto;

/**
 * Request for removing alarms. Every field is a reference or boxed type, so each stays null until
 * its setter is called.
 */
public class DeleteAlarmRequestDto extends RequestDto {
	private String userid;
	private List<String> alarmlist;
	private Integer city;
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * @return the alarmlist
	 */
	public List<String> getAlarmlist() {
		return alarmlist;
	}
	/**
	 * @param alarmlist the alarmlist to set
	 */
	public void setAlarmlist(List<String> alarmlist) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// through getAlarmlist.
		this.alarmlist = alarmlist;
	}

	/**
	 * @return the city
	 */
	public Integer getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(Integer city) {
		this.city = city;
	}

	

}
