/*
 * Response type for adding an alarm; it declares nothing beyond what ResponseDto provides.
 */
package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

public class AddAlarmResponseDto extends ResponseDto {
}
