/*
 * ActiveAndroid row type for the table "event", with one row per cached event and an index on
 * eventid. It has only accessors and no logic. The four numeric columns are primitive ints, so
 * they read 0 when never set and cannot hold null, unlike the boxed fields of EventDto.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 本地缓存的活动列表项。列名与服务器字段同名（EventDao 按 eventid 查找）。
 */
@Table(name = "event")
public class Event extends Model implements Serializable {
	private static final long serialVersionUID = 0L;
	/**
	 * The index speeds up lookups by eventid; nothing in this class stops two rows from sharing
	 * the same eventid.
	 */
	@Column(index = true, name = "eventid")
	private String eventid;
	@Column(name = "eventname")
	private String eventname;
	@Column(name = "thumbnail")
	private String thumbnail;
	@Column(name = "eventlocation")
	private String eventlocation;
	@Column(name = "begintime")
	private String begintime;
	@Column(name = "endtime")
	private String endtime;
	@Column(name = "publisherid")
	private String publisherid;
	/**
	 * Kept as a plain int column; this class gives no meaning to particular values.
	 */
	@Column(name = "hotflag")
	private int hotflag;
	@Column(name = "freeflag")
	private int freeflag;
	@Column(name = "reserveflag")
	private int reserveflag;
	@Column(name = "memberlimit")
	private int memberlimit;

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

	public int getHotflag() {
		return hotflag;
	}

	public void setHotflag(int hotflag) {
		this.hotflag = hotflag;
	}

	public int getFreeflag() {
		return freeflag;
	}

	public void setFreeflag(int freeflag) {
		this.freeflag = freeflag;
	}

	public int getReserveflag() {
		return reserveflag;
	}

	public void setReserveflag(int reserveflag) {
		this.reserveflag = reserveflag;
	}

	public int getMemberlimit() {
		return memberlimit;
	}

	public void setMemberlimit(int memberlimit) {
		this.memberlimit = memberlimit;
	}
}
