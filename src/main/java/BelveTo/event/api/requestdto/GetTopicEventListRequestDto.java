package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * city is a primitive and reads 0 when unset, while trafficflag and beginindex are boxed and read
 * null. topicid, lasteventid and updatetime are plain strings.
 */
public class GetTopicEventListRequestDto extends RequestDto {
	private int city;
	private Integer trafficflag;
	private String topicid;
	private Integer beginindex;
	private String lasteventid;
	/**
	 * updatetime is stored as given, with no format check or parsing here.
	 */
	private String updatetime;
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
	 * @return the topicid
	 */
	public String getTopicid() {
		return topicid;
	}
	/**
	 * @param topicid the topicid to set
	 */
	public void setTopicid(String topicid) {
		this.topicid = topicid;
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
	 * @return the lasteventid
	 */
	public String getLasteventid() {
		return lasteventid;
	}
	/**
	 * @param lasteventid the lasteventid to set
	 */
	public void setLasteventid(String lasteventid) {
		this.lasteventid = lasteventid;
	}
	/**
	 * @return the updatetime
	 */
	public String getUpdatetime() {
		return updatetime;
	}
	/**
	 * @param updatetime the updatetime to set
	 */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}


}
