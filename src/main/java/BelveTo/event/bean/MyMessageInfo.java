/*
 * Plain mutable bean of three strings. Time is text with no format enforced, and nothing here is
 * serializable or validated.
 */
package belveto.event.bean;

/**
 * 我的消息一条：标题、内容和时间。
 */
public class MyMessageInfo {
	private String Title;
	private String Content;
	private String Time;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
