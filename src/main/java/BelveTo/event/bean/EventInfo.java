/*
 * Serializable bean with an event id and name. serialVersionUID is fixed at 1, so Java
 * serialization compares that number instead of a hash computed from the class shape.
 */
package belveto.event.bean;

import java.io.Serializable;

/**
 * 活动信息的基类（EventPublishInfo 在此之上加统计数）。
 */
public class EventInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String EventId;
	private String EventName;

	public String getEventId() {
		return EventId;
	}

	public void setEventId(String eventId) {
		EventId = eventId;
	}

	public String getEventName() {
		return EventName;
	}

	public void setEventName(String eventName) {
		EventName = eventName;
	}
}
