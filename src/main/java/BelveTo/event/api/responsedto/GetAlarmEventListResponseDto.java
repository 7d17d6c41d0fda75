/*
 * Response that carries a list of EventAlarm model objects alongside the inherited ResponseDto
 * fields.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.model.EventAlarm;

public class GetAlarmEventListResponseDto extends ResponseDto {
	/**
	 * Stored and returned by reference, so a caller that mutates the list after setting it changes
	 * this response too.
	 */
	private List<EventAlarm> alarmlist;

	public List<EventAlarm> getAlarmlist() {
		return alarmlist;
	}

	public void setAlarmlist(List<EventAlarm> alarmlist) {
		this.alarmlist = alarmlist;
	}
}
