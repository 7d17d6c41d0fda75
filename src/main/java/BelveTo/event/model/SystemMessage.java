/*
 * ActiveAndroid table "system_message" holding messages per user. Each row carries a type,
 * optional event and city ids, display text, an avatar, a creation time and an unread count. Apart
 * from the accessors, clone gives a shallow copy.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 本地保存的消息，按用户区分。messageType 同 Const.MessageType：1 小编推荐、2 系统通知、
 * 3 评论回复（同一活动合为一行）、4 活动变更、5 活动取消。unreadCount 为该行的未读数。
 */
@Table(name = "system_message")
public class SystemMessage extends Model implements Serializable, Cloneable {
	private static final long serialVersionUID = 0L;
	/**
	 * Rows belong to the user with this id; the column annotation declares no index on it.
	 */
	@Column(name = "user_id")
	private String userId;
	@Column(name = "message_id")
	private String messageId;
	/**
	 * A short, holding the type codes listed in the class comment.
	 */
	@Column(name = "message_type")
	private short messageType;
	@Column(name = "event_id")
	private String eventId;
	@Column(name = "city_id")
	private Integer cityId;
	@Column(name = "title")
	private String title;
	@Column(name = "content")
	private String content;
	@Column(name = "message_avatar")
	private String messageAvatar;
	@Column(name = "publisher_id")
	private String publisherId;
	/**
	 * Stored as a Date rather than as text, unlike the string times in the DTOs.
	 */
	@Column(name = "create_time")
	private Date createTime;
	/**
	 * Primitive, so a new row starts with 0 unread.
	 */
	@Column(name = "unread_count")
	private int unreadCount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public short getMessageType() {
		return messageType;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageAvatar() {
		return messageAvatar;
	}

	public void setMessageAvatar(String messageAvatar) {
		this.messageAvatar = messageAvatar;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/**
	 * Shallow copy that keeps the Model row id, as EventAlarm.clone does.
	 */
	@Override
	public SystemMessage clone() {
		SystemMessage systemMessage = null;
		try {
			// The copy shares field references with the original, including the createTime Date.
			// If CloneNotSupportedException were thrown, the method would return null.
			systemMessage = (SystemMessage) super.clone();
		} catch (CloneNotSupportedException e) {

		}

		return systemMessage;
	}
}
