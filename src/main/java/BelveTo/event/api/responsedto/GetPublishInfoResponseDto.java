/*
 * Wraps a single nested EventDto holding the editable fields of one event. Despite the shared
 * name, it is a separate class from belveto.event.dto.EventDto.
 */
package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

/**
 * Older form of GetPublishDetailResponseDto (action 11).
 */
public class GetPublishInfoResponseDto extends ResponseDto {
	/**
	 * EventDto here resolves to the nested class below, since this file imports no other EventDto.
	 */
	private EventDto event;

	public EventDto getEvent() {
		return event;
	}

	public void setEvent(EventDto event) {
		this.event = event;
	}

	public static class EventDto {
		private String eventname;
		private String eventlocation;
		private String begintime;
		private String endtime;
		private String content;
		/**
		 * The flags, memberlimit and city are primitive ints, so each unset value reads as 0
		 * instead of null.
		 */
		private int freeflag;
		private int reserveflag;
		private int memberlimit;
		/**
		 * city is an int here but a String in SaveEventDraftRequestDto, so a city read here as 3
		 * must be sent back as "3".
		 */
		private int city;

		public String getEventname() {
			return eventname;
		}

		public void setEventname(String eventname) {
			this.eventname = eventname;
		}

		public String getEventlocation() {
			return eventlocation;
		}

		public void setEventlocation(String eventlocation) {
			this.eventlocation = eventlocation;
		}

		public String getBegintime() {
			return begintime;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getFreeflag() {
			return freeflag;
		}

		public void setFreeflag(int freeflag) {
			this.freeflag = freeflag;
		}

		public int getReserveflag() {
			return reserveflag;
		}

		public void setReserveflag(int reserveflag) {
			this.reserveflag = reserveflag;
		}

		public int getMemberlimit() {
			return memberlimit;
		}

		public void setMemberlimit(int memberlimit) {
			this.memberlimit = memberlimit;
		}

		public int getCity() {
			return city;
		}

		public void setCity(int city) {
			this.city = city;
		}
	}
}
