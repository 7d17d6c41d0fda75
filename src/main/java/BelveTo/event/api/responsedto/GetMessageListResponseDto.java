/*
 * Wraps a list of MessagelistDto entries under the shared result and message fields. Each entry is
 * a flat bean of strings plus one int status, and nothing in the file converts or checks them.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 24: the system notices asked for by id.
 */
public class GetMessageListResponseDto extends ResponseDto {
	/**
	 * messagelist starts null, and the setter stores the given reference, so callers must handle
	 * null as well as an empty list.
	 */
	private List<MessagelistDto> messagelist;

	public List<MessagelistDto> getMessagelist() {
		return messagelist;
	}

	public void setMessagelist(List<MessagelistDto> messagelist) {
		this.messagelist = messagelist;
	}

	/**
	 * Also built by hand from local rows. linkurl carries the event id; createtime is "yyyy/MM/dd HH:mm:ss".
	 */
	public static class MessagelistDto {
		private String messageid;
		private String title;
		private String content;
		private String picture;
		/**
		 * createtime stays a string; to order entries, parse it with its pattern, since text
		 * comparison only orders correctly while every part is zero-padded to the same width.
		 */
		private String createtime;
		private String linktitle;
		private String linkurl;
		private String publisherid;
		/**
		 * status is a primitive int, so a missing value reads as 0 and cannot be told apart from
		 * an explicit 0.
		 */
		private int status;

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getLinktitle() {
			return linktitle;
		}

		public void setLinktitle(String linktitle) {
			this.linktitle = linktitle;
		}

		public String getLinkurl() {
			return linkurl;
		}

		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}

		public String getPublisherid() {
			return publisherid;
		}

		public void setPublisherid(String publisherid) {
			this.publisherid = publisherid;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
