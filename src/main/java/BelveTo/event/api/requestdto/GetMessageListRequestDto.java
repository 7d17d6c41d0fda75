package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * messageidlist holds an array. The getter and setter pass the same array reference, so element
 * changes made by either side are shared.
 */
public class GetMessageListRequestDto extends RequestDto {
	private String [] messageidlist;
	private Integer trafficflag;
	private Integer city;
	/**
	 * @return the messageidlist
	 */
	public String[] getMessageidlist() {
		return messageidlist;
	}
	/**
	 * @param messageidlist the messageidlist to set
	 */
	public void setMessageidlist(String[] messageidlist) {
		this.messageidlist = messageidlist;
	}
	/**
	 * @return the trafficflag
	 */
	public Integer getTrafficflag() {
		return trafficflag;
	}
	/**
	 * @param trafficflag the trafficflag to set
	 */
	public void setTrafficflag(Integer trafficflag) {
		this.trafficflag = trafficflag;
	}
	
	/**
	 * @return the city
	 */
	public Integer getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(Integer city) {
		this.city = city;
	}
	
	
}
