/*
 * Response that wraps a single EventDto, null until setEvent is called.
 */
package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;
import belveto.event.dto.EventDto;

public class GetEventDetailResponseDto extends ResponseDto {
	private EventDto event;

	public EventDto getEvent() {
		return event;
	}

	public void setEvent(EventDto event) {
		this.event = event;
	}
}
