package belveto.event.api.requestdto;

import belveto.event.api.RequestDto;

public class GetVersionRequestDto extends RequestDto {
	/**
	 * Package-private, so classes in this package can read or write it without the accessors.
	 */
	short type;

	/**
	 * @return the type
	 */
	public short getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(short type) {
		this.type = type;
	}
}
