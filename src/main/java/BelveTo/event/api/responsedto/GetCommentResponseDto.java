/*
 * Response for a comment listing: a begin time as text, three Integer counts and a list of
 * CommentDto entries. All fields are wrapper or reference types, so each one reads as null until
 * its setter is called.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.CommentDto;

public class GetCommentResponseDto extends ResponseDto {
	/**
	 * Text value, not a date type; whoever fills the response decides its format.
	 */
	private String begintime;
	/**
	 * The three counts are Integer, not int, so an unset count is null and unboxing it into an int
	 * would throw.
	 */
	private Integer allcount;
	private Integer mecount;
	private Integer publishercount;
	/**
	 * Stored by reference; later changes to the passed list show through getCommentlist.
	 */
	private List<CommentDto> commentlist;

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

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
