/*
 * Holds the fields of one login attempt as a plain bean. Which of userid, password and token
 * matter depends on type, and none of them is checked here.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Sent by BelveToApi.Login. type: 0 guest, 1 phone and password, 2 token (Const.LoginType).
 * password is already encrypted by BelveToUtil.encrypt.
 */
public class LoginRequestDto extends RequestDto {
	/**
	 * type is boxed, so a request built without setType carries null rather than 0, which is the
	 * guest value.
	 */
	private Integer type;
	private String userid;
	private String password;
	private String token;
	/**
	 * equipment is not derived here; it is whatever string the caller sets, for any login type.
	 */
	private String equipment;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}
}
