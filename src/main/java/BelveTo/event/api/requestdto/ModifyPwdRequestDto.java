/*
 * Carries a user id with the old and new password strings. The bean stores them as set and does no
 * hashing or comparison itself.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 26. Both passwords are already encrypted.
 */
public class ModifyPwdRequestDto extends RequestDto {
	private String userid;
	private String oldpwd;
	private String newpwd;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
