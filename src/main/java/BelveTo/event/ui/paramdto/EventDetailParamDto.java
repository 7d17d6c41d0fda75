/*
 * Serializable bean holding an event id, an EventDto and two int codes for screen type and event
 * status, with plain getters and setters.
 */
package belveto.event.ui.paramdto;

import belveto.event.dto.EventDto;

public class EventDetailParamDto extends BaseParamDto {

	private String eventId;

	/**
	 * Serialized along with this object when set, so its class must be Serializable or
	 * serialization fails.
	 */
	private EventDto eventDto;

	/**
	 * Both ints read as 0 when never set.
	 */
	private int screenType;
	private int eventStatus;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public EventDto getEventDto() {
		return eventDto;
	}

	public void setEventDto(EventDto eventDto) {
		this.eventDto = eventDto;
	}

	public int getScreenType() {
		return screenType;
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}
	
	public int getEventStatus() {
		return eventStatus;
	}
	
	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}
}
