package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 29. flag 1 registers / sets a password, 2 resets a forgotten one.
 */
public class SendPinRequestDto extends RequestDto {
	private String userid;
	private String equipment;
	private Integer flag;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}
}
