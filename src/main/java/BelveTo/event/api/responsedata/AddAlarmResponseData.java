/*
 * Builds canned AddAlarmResponseDto test data whose only set value is a result code of 0.
 */
package belveto.event.api.responsedata;

import belveto.event.api.responsedto.AddAlarmResponseDto;

public class AddAlarmResponseData {
	/**
	 * Creates a fresh instance on every call, so a caller may change it without affecting later
	 * calls.
	 */
	public static AddAlarmResponseDto getTestData(){
		AddAlarmResponseDto response = new AddAlarmResponseDto();
		response.setResult(0);
		return response;
	}
}
