package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * All fields are boxed, so an unset beginindex or city reads null, not 0.
 */
public class GetMyCommentRequestDto extends RequestDto {
	private String userid;
	private Integer beginindex;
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



	public Integer getCity() {
		return city;
	}



	public void setCity(Integer city) {
		this.city = city;
	}
	

}
