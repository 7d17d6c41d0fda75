/*
 * Response listing per-event comment summaries, each a CommentlistDto holding event identity, a
 * thumbnail and details of the newest comment. The outer object only holds the list; callers fill
 * each entry through its setters and then attach the list with setCommentlist.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class GetCommentInfoResponseDto extends ResponseDto {
	/**
	 * Null until set; an empty list and a missing list are distinct states for anything reading
	 * this.
	 */
	private List<CommentlistDto> commentlist;

	public List<CommentlistDto> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentlistDto> commentlist) {
		this.commentlist = commentlist;
	}

	/**
	 * One summary row per event; every field starts null, since all are reference types, so unset
	 * values stay null.
	 */
	public static class CommentlistDto {
		private String eventid;
		private String thumbnail;
		private String eventname;
		/**
		 * A Long wrapper, so a missing count is null rather than 0.
		 */
		private Long newcmtcount;
		/**
		 * Kept as a string, so any formatting of the time happens before it is set.
		 */
		private String lastcmttime;
		private String lastcmtfromusername;
		private String lastcmtcontent;

		public String getEventid() {
			return eventid;
		}

		public void setEventid(String eventid) {
			this.eventid = eventid;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getEventname() {
			return eventname;
		}

		public void setEventname(String eventname) {
			this.eventname = eventname;
		}

		public Long getNewcmtcount() {
			return newcmtcount;
		}

		public void setNewcmtcount(Long newcmtcount) {
			this.newcmtcount = newcmtcount;
		}

		public String getLastcmttime() {
			return lastcmttime;
		}

		public void setLastcmttime(String lastcmttime) {
			this.lastcmttime = lastcmttime;
		}

		public String getLastcmtfromusername() {
			return lastcmtfromusername;
		}

		public void setLastcmtfromusername(String lastcmtfromusername) {
			this.lastcmtfromusername = lastcmtfromusername;
		}

		public String getLastcmtcontent() {
			return lastcmtcontent;
		}

		public void setLastcmtcontent(String lastcmtcontent) {
			this.lastcmtcontent = lastcmtcontent;
		}

	}
}
