/*
 * Names one event by id, with a boxed draftflag. Both start null, and the bean only stores what
 * its setters receive.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Older form of GetPublishDetailRequestDto (action 11).
 */
public class GetPublishInfoRequestDto extends RequestDto {
	private String eventid;
	private Integer draftflag;

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public Integer getDraftflag() {
		return draftflag;
	}

	public void setDraftflag(Integer draftflag) {
		this.draftflag = draftflag;
	}
}
