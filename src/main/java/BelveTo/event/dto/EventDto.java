/*
 * Serializable bean for one event. Apart from plain accessors, its only logic is isFinished, which
 * combines the status code with the end time parsed by CommonKit. The boxed flags and limit can be
 * null when absent, while status, alarmflag and interestflag default to 0.
 */
package belveto.event.dto;

import java.io.Serializable;
import java.util.Date;

import belveto.event.common.Const;
import belveto.event.library.kits.CommonKit;

/**
 * An event as lists and the detail screen show it. Serializable: it travels inside
 * EventDetailParamDto. The flags are 0/1; selected is a list-screen mark only, never sent.
 */
public class EventDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eventid;
	private String eventname;
	private String thumbnail;
	private String eventlocation;
	private String begintime;
	private String endtime;
	private String publisherid;
	private String publishername;
	private String publisherhead;
	private String content;
	private String eventurl;
	/**
	 * Boxed Integer, so a missing value stays null; unboxing it into an int would throw
	 * NullPointerException.
	 */
	private Integer freeflag;
	private Integer reserveflag;
	private Integer memberlimit;
	private Integer hotflag;
	/**
	 * Primitive, so an unset status reads 0.
	 */
	private int status;
	private int alarmflag;
	private int interestflag;
	/**
	 * transient, so a deserialized copy always comes back with selected false.
	 */
	private transient boolean selected;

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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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

	public String getPublisherid() {
		return publisherid;
	}

	public void setPublisherid(String publisherid) {
		this.publisherid = publisherid;
	}

	public String getPublishername() {
		return publishername;
	}

	public void setPublishername(String publishername) {
		this.publishername = publishername;
	}

	public String getPublisherhead() {
		return publisherhead;
	}

	public void setPublisherhead(String publisherhead) {
		this.publisherhead = publisherhead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEventurl() {
		return eventurl;
	}

	public void setEventurl(String eventurl) {
		this.eventurl = eventurl;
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

	public Integer getHotflag() {
		return hotflag;
	}

	public void setHotflag(Integer hotflag) {
		this.hotflag = hotflag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAlarmflag() {
		return alarmflag;
	}

	public void setAlarmflag(int alarmflag) {
		this.alarmflag = alarmflag;
	}

	public int getInterestflag() {
		return interestflag;
	}

	public void setInterestflag(int interestflag) {
		this.interestflag = interestflag;
	}

	/**
	 * 活动已结束：状态为过期，或结束时间已过。
	 */
	public boolean isFinished() {
		// A Finished status decides the result without parsing the time.
		if (status == Const.EventStatus.Finished) {
			return true;
		}
		// When parseDate returns null, the event counts as not finished. Otherwise an end time
		// earlier than now, even by a second, means finished.
		Date end = CommonKit.parseDate(endtime);
		return end != null && end.before(new Date());
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
