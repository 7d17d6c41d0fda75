package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 17: the event ids no longer followed. Same role as DeleteAlarmResponseDto.
 */
public class DeleteInterestResponseDto extends ResponseDto {
	private List<String> interestlist;

	public List<String> getInterestlist() {
		return interestlist;
	}

	public void setInterestlist(List<String> interestlist) {
		this.interestlist = interestlist;
	}
}
