/*
 * Carries one user id, a list of event ids to drop and a boxed city code.
 */
package belveto.event.api.requestdto;

import java.util.List;

import belveto.event.api.RequestDto;

/**
 * Request for action 17: stop following events. Same shape as DeleteAlarmRequestDto.
 */
public class DeleteInterestRequestDto extends RequestDto {
	private String userid;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up in this
	 * request. An empty or null list is stored as given.
	 */
	private List<String> interestlist;
	private Integer city;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<String> getInterestlist() {
		return interestlist;
	}

	public void setInterestlist(List<String> interestlist) {
		this.interestlist = interestlist;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
