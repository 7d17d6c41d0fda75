/*
 * Holds one list of events for a category together with updatetime, a string this bean never
 * parses.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.EventDto;

/**
 * Answer to action 4. Same shape as GetTopicEventListResponseDto.
 */
public class GetCategoryEventListResponseDto extends ResponseDto {
	private String updatetime;
	/**
	 * eventlist starts null and stays so unless set, so check it before iterating.
	 */
	private List<EventDto> eventlist;

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public List<EventDto> getEventlist() {
		return eventlist;
	}

	public void setEventlist(List<EventDto> eventlist) {
		this.eventlist = eventlist;
	}
}
