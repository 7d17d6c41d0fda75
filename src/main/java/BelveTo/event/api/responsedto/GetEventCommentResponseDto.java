/*
 * Response holding the same three Integer counts and CommentDto list as GetCommentResponseDto,
 * without the begin time. Every field is null until set.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.CommentDto;

public class GetEventCommentResponseDto extends ResponseDto {
	/**
	 * Integer wrappers: an unset count stays null instead of defaulting to 0.
	 */
	private Integer allcount;
	private Integer mecount;
	private Integer publishercount;
	private List<CommentDto> commentlist;

	public Integer getAllcount() {
		return allcount;
	}

	public void setAllcount(Integer allcount) {
		this.allcount = allcount;
	}

	public Integer getMecount() {
		return mecount;
	}

	public void setMecount(Integer mecount) {
		this.mecount = mecount;
	}

	public Integer getPublishercount() {
		return publishercount;
	}

	public void setPublishercount(Integer publishercount) {
		this.publishercount = publishercount;
	}

	public List<CommentDto> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentDto> commentlist) {
		this.commentlist = commentlist;
	}

}
