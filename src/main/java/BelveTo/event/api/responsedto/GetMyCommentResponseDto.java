/*
 * Wraps a list of comment entries under the shared result fields. Each entry joins the event (id,
 * name, publisher, status) with the comment itself (author id, name and picture, addressee name,
 * text and time).
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 9: comments by or to the user.
 */
public class GetMyCommentResponseDto extends ResponseDto {
	/**
	 * commentlist starts null, and the setter keeps the given list reference.
	 */
	private List<CommentlistDto> commentlist;

	public List<CommentlistDto> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentlistDto> commentlist) {
		this.commentlist = commentlist;
	}

	/**
	 * status is the event's status; boxed, the adapter calls shortValue on it.
	 */
	public static class CommentlistDto {
		private String eventid;
		private String eventname;
		private String publisherid;
		/**
		 * Calling shortValue on a null status throws NullPointerException. A value above 32767
		 * wraps, so 40000 becomes 40000 - 65536 = -25536.
		 */
		private Integer status;
		private String fromuserid;
		private String fromusername;
		private String fromuserimg;
		/**
		 * Only the addressee's name is kept, not an id, so the reply target cannot be looked up
		 * from this entry alone.
		 */
		private String tousername;
		private String content;
		/**
		 * createtime is text with no format enforced here.
		 */
		private String createtime;

		public String getEventid() {
			return eventid;
		}

		public void setEventid(String eventid) {
			this.eventid = eventid;
		}

		public String getEventname() {
			return eventname;
		}

		public void setEventname(String eventname) {
			this.eventname = eventname;
		}

		public String getPublisherid() {
			return publisherid;
		}

		public void setPublisherid(String publisherid) {
			this.publisherid = publisherid;
		}

		public Integer getStatus() {
			return status;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public String getFromuserid() {
			return fromuserid;
		}

		public void setFromuserid(String fromuserid) {
			this.fromuserid = fromuserid;
		}

		public String getFromusername() {
			return fromusername;
		}

		public void setFromusername(String fromusername) {
			this.fromusername = fromusername;
		}

		public String getFromuserimg() {
			return fromuserimg;
		}

		public void setFromuserimg(String fromuserimg) {
			this.fromuserimg = fromuserimg;
		}

		public String getTousername() {
			return tousername;
		}

		public void setTousername(String tousername) {
			this.tousername = tousername;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
	}
}
