package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * eventid, userid and begintime are strings, and displayfilter and beginindex are boxed; all of
 * these are null until set. city and trafficflag are primitives that default to 0.
 */
public class GetCommentRequestDto extends RequestDto {
	private String eventid;
	private int city;
	private int trafficflag;
	private String userid;
	/**
	 * Because displayfilter is boxed, null stays distinct from every numeric value.
	 */
	private Integer displayfilter;
	private Integer beginindex;
	/**
	 * begintime is held as a raw string, and no parsing or format check happens in this class.
	 */
	private String begintime;
	

	/**
	 * @return the begintime
	 */
	public String getBegintime() {
		return begintime;
	}
	/**
	 * @param begintime the begintime to set
	 */
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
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
	 * @return the city
	 */
	public int getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(int city) {
		this.city = city;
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
	public int getTrafficflag() {
		return trafficflag;
	}
	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(int trafficflag) {
		this.trafficflag = trafficflag;
	}
	
}
