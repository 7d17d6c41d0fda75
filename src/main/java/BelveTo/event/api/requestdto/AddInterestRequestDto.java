/*
 * Names the user and the event to follow, with a boxed city code that is null until set. The class
 * only stores what its setters receive.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 16: follow an event.
 */
public class AddInterestRequestDto extends RequestDto {
	private String userid;
	private String eventid;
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

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
