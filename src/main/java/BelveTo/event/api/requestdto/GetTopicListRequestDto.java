package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Both fields are primitives, so an unset city or trafficflag reads 0 and can't be told from an
 * explicit 0.
 */
public class GetTopicListRequestDto extends RequestDto {
	private int city;
	private int trafficflag;
	/**
	 * @return the city
	 */
	public int getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(int city) {
		this.city = city;
	}
	/**
	 * @return the trafficflag
	 */
	public int getTrafficflag() {
		return trafficflag;
	}
	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(int trafficflag) {
		this.trafficflag = trafficflag;
	}
	
}
