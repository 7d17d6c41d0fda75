/*
 * Pairs a user id with the new display name. Neither string is trimmed, length-checked or tested
 * for null.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 20: change the nickname.
 */
public class SetUserNameRequestDto extends RequestDto {
	private String userid;
	private String username;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
