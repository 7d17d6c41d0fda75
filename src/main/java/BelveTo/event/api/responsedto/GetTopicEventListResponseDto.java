/*
 * Response carrying an update time string and a list of EventDto objects, plus two named int
 * result codes. The codes fit the int taken by the inherited setResult.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.EventDto;

public class GetTopicEventListResponseDto extends ResponseDto {
	/**
	 * Plain string; its format is chosen by whoever fills the response.
	 */
	private String updatetime;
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

	/**
	 * Public constants 1 and 2, named for success with more entries remaining versus none
	 * remaining.
	 */
	public static final int RESULT_SUCCESS_HAS_MORE = 1;
	public static final int RESULT_SUCCESS_NO_MORE = 2;
}
