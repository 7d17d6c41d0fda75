/*
 * Serializable bean for one comment. Every field is a String with a plain getter and setter and no
 * validation.
 */
package belveto.event.dto;

import java.io.Serializable;

/**
 * One comment on an event. tousername is empty unless it replies to someone.
 */
public class CommentDto implements Serializable {
	/**
	 * Stays fixed so that serialized copies remain readable. An incompatible change to the fields
	 * needs a new value here.
	 */
	private static final long serialVersionUID = 1L;
	private String fromuserid;
	private String fromusername;
	private String fromuserpic;
	private String tousername;
	private String content;
	/**
	 * Kept as the text received; nothing in this class parses it.
	 */
	private String createtime;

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

	public String getFromuserpic() {
		return fromuserpic;
	}

	public void setFromuserpic(String fromuserpic) {
		this.fromuserpic = fromuserpic;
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
