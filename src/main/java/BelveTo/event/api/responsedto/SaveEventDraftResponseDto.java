package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 12; only result and message are read.
 */
public class SaveEventDraftResponseDto extends ResponseDto {

}
