package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 19: thumbnail is the new avatar URL.
 */
public class SetUserPicResponseDto extends ResponseDto {
	private String thumbnail;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
