package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * All four fields are boxed and start null, so each getter may return null when its setter was
 * never called.
 */
public class GetMyPublishRequestDto extends RequestDto {
	private String userid;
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
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(Integer city) {
		this.city = city;
	}
	

}
