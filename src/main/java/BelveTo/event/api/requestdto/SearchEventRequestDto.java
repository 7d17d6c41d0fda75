/*
 * Carries a search keyword, the start offset of the wanted page and a boxed city code.
 */
package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

/**
 * Request for action 25: search events by keyword, one page from beginindex.
 */
public class SearchEventRequestDto extends RequestDto {
	private String content;
	/**
	 * beginindex is boxed, so leaving it unset sends null instead of starting at 0.
	 */
	private Integer beginindex;
	private Integer city;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getBeginindex() {
		return beginindex;
	}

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
