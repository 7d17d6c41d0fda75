package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;
import belveto.event.dto.CommentDto;

/**
 * Answer to action 21: comment is the comment just created.
 */
public class AddCommentResponseDto extends ResponseDto {
	private CommentDto comment;

	public CommentDto getComment() {
		return comment;
	}

	public void setComment(CommentDto comment) {
		this.comment = comment;
	}
}
