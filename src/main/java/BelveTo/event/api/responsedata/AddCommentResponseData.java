/*
 * Builds canned AddCommentResponseDto test data whose only set value is a result code of 0.
 */
package belveto.event.api.responsedata;

import belveto.event.api.responsedto.AddCommentResponseDto;

public class AddCommentResponseData {

	/**
	 * Each call returns a new object, so edits by one caller never leak into another's copy.
	 */
	public static AddCommentResponseDto getTestData() {
		AddCommentResponseDto response = new AddCommentResponseDto();
		response.setResult(0);
		return response;
	}

}
