package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Holds the same fields as GetCommentRequestDto except begintime. Here city and trafficflag are
 * boxed, so they read null rather than 0 when unset.
 */
public class GetEventCommentRequestDto extends RequestDto {
	private String userid;
	private String eventid;
	private Integer displayfilter;
	private Integer beginindex;
	private Integer trafficflag;
	private Integer city;
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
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
	 * @return the displayfilter
	 */
	public Integer getDisplayfilter() {
		return displayfilter;
	}
	/**
	 * @param displayfilter the displayfilter to set
	 */
	public void setDisplayfilter(Integer displayfilter) {
		this.displayfilter = displayfilter;
	}
	/**
	 * @return the beginindex
	 */
	public Integer getBeginindex() {
		return beginindex;
	}
	/**
	 * @param beginindex the beginindex to set
	 */
	public void setBeginindex(Integer beginindex) {
		this.beginindex = beginindex;
	}
	/**
	 * @return the trafficflag
	 */
	public Integer getTrafficflag() {
		return trafficflag;
	}
	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(Integer trafficflag) {
		this.trafficflag = trafficflag;
	}
	/**
	 * @return the city
	 */
	public Integer getCity() {
		// Unboxing this into an int while it is unset throws NullPointerException.
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(Integer city) {
		this.city = city;
	}


}
