package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * lastmessageid is kept as a string, and all fields start null. Nothing here checks that any of
 * them is present.
 */
public class GetMyMessageRequestDto extends RequestDto {
	private String userid;
	private Integer city;
	private String lastmessageid;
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
	 * @return the lastmessageid
	 */
	public String getLastmessageid() {
		return lastmessageid;
	}
	/**
	 * @param lastmessageid the lastmessageid to set
	 */
	public void setLastmessageid(String lastmessageid) {
		this.lastmessageid = lastmessageid;
	}
	
	
}
