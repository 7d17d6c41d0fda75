package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * city, trafficflag and timeid are primitives and read 0 when never set, so a missing value can't
 * be told from an explicit 0. categoryid and beginindex are boxed and read null instead.
 */
public class GetCategoryEventListRequestDto extends RequestDto {
	private int city;
	private int trafficflag;
	private Integer categoryid;
	private int timeid;
	private Integer beginindex;
	/**
	 * lasteventid and updatetime are kept as plain strings, and nothing in this class checks their
	 * format.
	 */
	private String lasteventid;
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
	public int getTrafficflag() {
		return trafficflag;
	}
	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(int trafficflag) {
		this.trafficflag = trafficflag;
	}
	/**
	 * @return the categoryid
	 */
	public Integer getCategoryid() {
		return categoryid;
	}
	/**
	 * @param categoryid the categoryid to set
	 */
	public void setCategoryid(Integer categoryid) {
		this.categoryid = categoryid;
	}
	/**
	 * @return the timeid
	 */
	public int getTimeid() {
		return timeid;
	}
	/**
	 * @param timeid the timeid to set
	 */
	public void setTimeid(int timeid) {
		this.timeid = timeid;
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
