/*
 * Carries the account id, the one-time code and the replacement password as plain strings, the
 * same three fields as RegisterRequestDto. Nothing here hashes or validates them.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 28: reset a forgotten password with the SMS code.
 */
public class UpdatePwdRequestDto extends RequestDto {
	private String userid;
	private String pin;
	private String password;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
