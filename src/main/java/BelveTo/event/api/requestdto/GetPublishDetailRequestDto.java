package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Same fields as DeleteEventRequestDto, all boxed and null until set.
 */
public class GetPublishDetailRequestDto extends RequestDto {
	private String eventid;
	private Integer city;
	private Integer draftflag;
	
	/**
	 * @return the eventid
	 */
	public String getEventid() {
		return eventid;
	}
	/**
	 * @param eventid the eventid to set
	 */
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	/**
	 * @return the draftflag
	 */
	public Integer getDraftflag() {
		return draftflag;
	}
	/**
	 * @param draftflag the draftflag to set
	 */
	public void setDraftflag(Integer draftflag) {
		this.draftflag = draftflag;
	}
	public Integer getCity() {
		return city;
	}
	public void setCity(Integer city) {
		this.city = city;
	}


}
