/*
 * Response that adds a list of strings, alarmlist, to the fields inherited from ResponseDto.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class DeleteAlarmResponseDto extends ResponseDto {
	/**
	 * Null until setAlarmlist is called; the getter hands back the same list reference that was
	 * set.
	 */
	private List<String> alarmlist;

	public List<String> getAlarmlist() {
		return alarmlist;
	}

	public void setAlarmlist(List<String> alarmlist) {
		this.alarmlist = alarmlist;
	}
	
}
