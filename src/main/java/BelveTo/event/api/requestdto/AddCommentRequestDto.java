/*
 * Carries one comment request as a mutable bean: the event, the author, an optional addressee, the
 * text and a city code. Nothing is checked or defaulted here.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 21: comment on an event. touserid is set only when replying to another user.
 */
public class AddCommentRequestDto extends RequestDto {
	private String eventid;
	private String fromuserid;
	private String touserid;
	private String content;
	/**
	 * city is boxed, so it stays null until set, unlike an int field that would start at 0.
	 */
	private Integer city;

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getFromuserid() {
		return fromuserid;
	}

	public void setFromuserid(String fromuserid) {
		this.fromuserid = fromuserid;
	}

	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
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
