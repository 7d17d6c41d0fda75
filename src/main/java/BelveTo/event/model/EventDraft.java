/*
 * ActiveAndroid model for a locally saved event draft in the event_draft table. Each row holds the
 * event's text, place, times, flags, categories, priority window and audit fields. Beside the
 * local edits, it keeps the server's last known content and update time in separate columns, plus
 * an edit status and a local creation time. Two publisher fields live only in memory, and beyond
 * the accessors the class offers a shallow clone.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "event_draft")
public class EventDraft extends Model implements Serializable, Cloneable {
	/**
	 * Fixed at 0L, so changing the fields leaves the serial id unchanged. Java serialization then
	 * matches fields by name instead of rejecting older streams.
	 */
	private static final long serialVersionUID = 0L;
	/**
	 * The index speeds up queries that filter on event_id.
	 */
	@Column(index = true, name = "event_id")
	private String eventid;
	@Column(name = "event_name")
	private String eventname;
	@Column(name = "event_brief")
	private String eventbrief;
	@Column(name = "event_location")
	private String eventlocation;
	@Column(name = "begin_time")
	private String begintime;
	@Column(name = "end_time")
	private String endtime;
	/**
	 * These are primitive ints, unlike EventAlarm's Integer city id, so an unset value is saved as
	 * 0 rather than null.
	 */
	@Column(name = "cityid")
	private int cityid;
	@Column(name = "free_flag")
	private int freeflag;
	@Column(name = "reserve_flag")
	private int reserveflag;
	@Column(name = "hot_flag")
	private int hotflag;
	@Column(name = "member_limit")
	private int memberlimit;
	@Column(name = "publisher_id")
	private String publisherid;
	@Column(name = "content")
	private String content;
	@Column(name = "keywords")
	private String keywords;
	/**
	 * The three category columns and categoryId are independent fields, and nothing in this class
	 * keeps them consistent with one another.
	 */
	@Column(name = "category1")
	private int category1;
	@Column(name = "category2")
	private int category2;
	@Column(name = "category3")
	private int category3;
	@Column(name = "category_id")
	private int categoryId;
	@Column(name = "priority")
	private long priority;
	@Column(name = "priority_begin_time")
	private String prioritybegintime;
	@Column(name = "priority_end_time")
	private String priorityendtime;
	@Column(name = "status")
	private int status;
	@Column(name = "thumbnail")
	private String thumbnail;
	/**
	 * Like every time column except localCreateTime, the audit times are strings whose format this
	 * class does not check.
	 */
	@Column(name = "create_time")
	private String createtime;
	@Column(name = "create_user")
	private String createuser;
	@Column(name = "update_time")
	private String updatetime;
	@Column(name = "update_user")
	private String updateuser;
	/**
	 * 对应服务器的更新时间
	 */
	@Column(name = "server_update_time")
	private String serverUpdateTime;
	private String publishername;
	private String publisherhead;
	/**
	 * 对应服务器的内容
	 */
	@Column(name = "server_content")
	private String serverContent;
	

	@Column(name = "edit_status")
	private int editStatus;
	/**
	 * The only time kept as a Date rather than a string. Because Date is mutable, a clone and its
	 * original share this same object.
	 */
	@Column(name = "local_create_time")
	private Date localCreateTime;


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

	public String getEventbrief() {
		return eventbrief;
	}

	public void setEventbrief(String eventbrief) {
		this.eventbrief = eventbrief;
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

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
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

	public int getHotflag() {
		return hotflag;
	}

	public void setHotflag(int hotflag) {
		this.hotflag = hotflag;
	}

	public int getMemberlimit() {
		return memberlimit;
	}

	public void setMemberlimit(int memberlimit) {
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

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCategory1() {
		return category1;
	}

	public void setCategory1(int category1) {
		this.category1 = category1;
	}

	public int getCategory2() {
		return category2;
	}

	public void setCategory2(int category2) {
		this.category2 = category2;
	}

	public int getCategory3() {
		return category3;
	}

	public void setCategory3(int category3) {
		this.category3 = category3;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public String getPrioritybegintime() {
		return prioritybegintime;
	}

	public void setPrioritybegintime(String prioritybegintime) {
		this.prioritybegintime = prioritybegintime;
	}

	public String getPriorityendtime() {
		return priorityendtime;
	}

	public void setPriorityendtime(String priorityendtime) {
		this.priorityendtime = priorityendtime;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdateuser() {
		return updateuser;
	}

	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

	public String getServerUpdateTime() {
		return serverUpdateTime;
	}

	public void setServerUpdateTime(String serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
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

	public String getServerContent() {
		return serverContent;
	}

	public void setServerContent(String serverContent) {
		this.serverContent = serverContent;
	}

	public int getEditStatus() {
		return editStatus;
	}

	public void setEditStatus(int editStatus) {
		this.editStatus = editStatus;
	}

	public Date getLocalCreateTime() {
		return localCreateTime;
	}

	public void setLocalCreateTime(Date localCreateTime) {
		this.localCreateTime = localCreateTime;
	}

	/**
	 * Shallow copy through Object.clone: strings and the Date are shared, and fields inherited
	 * from Model are copied as they are. Null is returned if the exception is thrown.
	 */
	@Override
	public EventDraft clone() {
		EventDraft eventDraft = null;
		try {
			eventDraft = (EventDraft) super.clone();
		} catch (CloneNotSupportedException e) {

		}

		return eventDraft;
	}
}
