package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Every field here is boxed, so an unset city or draftflag reads back as null rather than 0.
 * Unboxing such a value throws NullPointerException.
 */
public class DeleteEventRequestDto extends RequestDto {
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
	 * @return the city
	 */
	public Integer getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(Integer city) {
		this.city = city;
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

}
