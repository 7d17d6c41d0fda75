/*
 * Response for system messages: the text of the latest message (time, title, content) plus a list
 * of SystemmessagelistDto entries. Each entry carries only a message id and a Short type, and
 * every field stays null until set.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class GetSystemInfoResponseDto extends ResponseDto {
	private String lastmessagetime;
	private String lastmessagetitle;
	private String lastmessagecontent;
	/**
	 * Null until set; the same list reference is returned by the getter.
	 */
	private List<SystemmessagelistDto> systemmessagelist;

	public List<SystemmessagelistDto> getSystemmessagelist() {
		return systemmessagelist;
	}

	public void setSystemmessagelist(List<SystemmessagelistDto> systemmessagelist) {
		this.systemmessagelist = systemmessagelist;
	}

	public String getLastmessagetime() {
		return lastmessagetime;
	}

	public void setLastmessagetime(String lastmessagetime) {
		this.lastmessagetime = lastmessagetime;
	}

	public String getLastmessagetitle() {
		return lastmessagetitle;
	}

	public void setLastmessagetitle(String lastmessagetitle) {
		this.lastmessagetitle = lastmessagetitle;
	}

	public String getLastmessagecontent() {
		return lastmessagecontent;
	}

	public void setLastmessagecontent(String lastmessagecontent) {
		this.lastmessagecontent = lastmessagecontent;
	}

	/**
	 * Entry holding a message id and a type; type is a Short wrapper, so it can be null.
	 */
	public static class SystemmessagelistDto {
		private String messageid;
		private Short type;

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public Short getType() {
			return type;
		}

		public void setType(Short type) {
			this.type = type;
		}

	}
}
