/*
 * Carries a user's request about one event, where type picks the kind and content holds the free
 * text. Every field is boxed or a reference, so unset ones stay null.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 13. type 1 is a report, 2 an offline application.
 */
public class EventApplyRequestDto extends RequestDto {
	private String userid;
	private String eventid;
	/**
	 * type is an Integer with no range check, so a value such as 3 is stored unchanged.
	 */
	private Integer type;
	private String content;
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
