package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * All three fields are strings stored as given. Nothing here checks that userheadbig or
 * userheadsmall is non-null or non-empty.
 */
public class SetUserPicRequestDto extends RequestDto {
	private String userid;
	private String userheadbig;
	private String userheadsmall;
	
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
	 * @return the userheadbig
	 */
	public String getUserheadbig() {
		return userheadbig;
	}
	/**
	 * @param userheadbig the userheadbig to set
	 */
	public void setUserheadbig(String userheadbig) {
		this.userheadbig = userheadbig;
	}
	/**
	 * @return the userheadsmall
	 */
	public String getUserheadsmall() {
		return userheadsmall;
	}
	/**
	 * @param userheadsmall the userheadsmall to set
	 */
	public void setUserheadsmall(String userheadsmall) {
		this.userheadsmall = userheadsmall;
	}

	
}
