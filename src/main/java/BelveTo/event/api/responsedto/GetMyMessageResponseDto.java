/*
 * Wraps a list of message entries under the shared result fields. Each entry holds a numeric type,
 * display text and picture, the event and city it refers to, and an unread counter.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

/**
 * Answer to action 23. Each entry is also the body of a pushed notification.
 */
public class GetMyMessageResponseDto extends ResponseDto {
	/**
	 * systemmessagelist starts null, and the setter stores the given list reference unchanged.
	 */
	private List<SystemmessagelistDto> systemmessagelist;

	public List<SystemmessagelistDto> getSystemmessagelist() {
		return systemmessagelist;
	}

	public void setSystemmessagelist(List<SystemmessagelistDto> systemmessagelist) {
		this.systemmessagelist = systemmessagelist;
	}

	/**
	 * type: 1 editor's recommendation, 2 system notice, 3 comment or reply, 4 event changed,
	 * 5 event cancelled (Const.MessageType). counter is the unread count this message adds.
	 */
	public static class SystemmessagelistDto {
		private String messageid;
		/**
		 * type is a primitive short, so an entry whose type was never set reads as 0, which lies
		 * outside the listed kinds 1 to 5.
		 */
		private short type;
		private String title;
		private String info;
		private String pic;
		private String eventid;
		/**
		 * cityid is boxed while type and counter are primitives, so only cityid can be null.
		 */
		private Integer cityid;
		private String publisherid;
		private String createtime;
		/**
		 * counter is a primitive int, so an unset counter reads as 0 and adds nothing to the
		 * unread count.
		 */
		private int counter;

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public short getType() {
			return type;
		}

		public void setType(short type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getEventid() {
			return eventid;
		}

		public void setEventid(String eventid) {
			this.eventid = eventid;
		}

		public Integer getCityid() {
			return cityid;
		}

		public void setCityid(Integer cityid) {
			this.cityid = cityid;
		}

		public String getPublisherid() {
			return publisherid;
		}

		public void setPublisherid(String publisherid) {
			this.publisherid = publisherid;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public int getCounter() {
			return counter;
		}

		public void setCounter(int counter) {
			this.counter = counter;
		}
	}
}
