/*
 * Response carrying a list of EventDto objects alongside the inherited ResponseDto fields; the
 * list is null until set.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.EventDto;

public class GetInterestEventListResponseDto extends ResponseDto {
	private List<EventDto> eventlist;

	public List<EventDto> getEventlist() {
		return eventlist;
	}

	public void setEventlist(List<EventDto> eventlist) {
		this.eventlist = eventlist;
	}
}
