/*
 * Carries every editable field of one event as a mutable bean, from name, place and times to
 * categories, flags and body text. Nothing is validated, parsed or defaulted: times and city are
 * plain strings and each number is boxed, so any field the caller skips stays null.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 12: save an event. thumbnail is a path or "#" followed by Base64;
 * city is sent as text.
 */
public class SaveEventDraftRequestDto extends RequestDto {
	private String userid;
	private String eventid;
	/**
	 * A reader tells the two forms apart by checking whether the first character is '#', and must
	 * strip that character before decoding the rest.
	 */
	private String thumbnail;
	private String eventname;
	private String eventlocation;
	/**
	 * begintime and endtime are free text with no format enforced, so their order is left to
	 * whoever builds or reads the request.
	 */
	private String begintime;
	private String endtime;
	private Integer status;
	/**
	 * The three category slots are independent Integers; an unset slot sends null, not 0.
	 */
	private Integer category1;
	private Integer category2;
	private Integer category3;
	/**
	 * city is a String here while the other request beans use Integer, so city code 3 must be set
	 * as "3".
	 */
	private String city;
	private Integer freeflag;
	private Integer reserveflag;
	/**
	 * memberlimit has no range check, so 0 or a negative value passes through.
	 */
	private Integer memberlimit;
	private String publisherid;
	private String content;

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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getCategory1() {
		return category1;
	}

	public void setCategory1(Integer category1) {
		this.category1 = category1;
	}

	public Integer getCategory2() {
		return category2;
	}

	public void setCategory2(Integer category2) {
		this.category2 = category2;
	}

	public Integer getCategory3() {
		return category3;
	}

	public void setCategory3(Integer category3) {
		this.category3 = category3;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Integer getFreeflag() {
		return freeflag;
	}

	public void setFreeflag(Integer freeflag) {
		this.freeflag = freeflag;
	}

	public Integer getReserveflag() {
		return reserveflag;
	}

	public void setReserveflag(Integer reserveflag) {
		this.reserveflag = reserveflag;
	}

	public Integer getMemberlimit() {
		return memberlimit;
	}

	public void setMemberlimit(Integer memberlimit) {
		this.memberlimit = memberlimit;
	}

	public String getPublisherid() {
		return publisherid;
	}

	public void setPublisherid(String publisherid) {
		this.publisherid = publisherid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
