package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Same fields and types as GetAlarmEventListRequestDto. All three are boxed and stay null until
 * set.
 */
public class GetInterestEventListRequestDto extends RequestDto {
	private String userid;
	private Integer beginindex;
	private Integer trafficflag;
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
	
}
