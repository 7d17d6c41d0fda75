package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * trafficflag is a Short here and messageidlist is a single String, unlike the Integer and
 * String[] types in GetMessageListRequestDto.
 */
public class GetInfoDetailRequestDto extends RequestDto {
	private Short trafficflag;
	private String messageidlist;

	/**
	 * @return the messageidlist
	 */
	public String getMessageidlist() {
		return messageidlist;
	}

	/**
	 * @param messageidlist the messageidlist to set
	 */
	public void setMessageidlist(String messageidlist) {
		this.messageidlist = messageidlist;
	}

	/**
	 * @return the trafficflag
	 */
	public Short getTrafficflag() {
		return trafficflag;
	}

	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(Short trafficflag) {
		this.trafficflag = trafficflag;
	}
}
