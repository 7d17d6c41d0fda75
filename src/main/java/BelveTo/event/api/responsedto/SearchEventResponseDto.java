/*
 * Search response holding a list of EventlistDto rows and its own message field. It overrides the
 * inherited message accessors so that they use this class's private field.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class SearchEventResponseDto extends ResponseDto {
	private List<EventlistDto> eventlist;
	/**
	 * Separate from any state ResponseDto keeps; only the overriding accessors below read or write
	 * it.
	 */
	private String message;

	/**
	 * Returns this class's field, so a value stored by the parent's own setter would not be seen
	 * here.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	public List<EventlistDto> getEventlist() {
		return eventlist;
	}

	public void setEventlist(List<EventlistDto> eventlist) {
		this.eventlist = eventlist;
	}

	/**
	 * Per-event search row; freeflag and reserveflag are Short, hotflag Integer and memberlimit
	 * Long, so all four can be null, unlike the int flags of PublishListDto that default to 0.
	 */
	public static class EventlistDto {
		private String eventid;
		private String thumbnail;
		private String eventname;
		private String eventlocation;
		private String begintime;
		private String endtime;
		private Short freeflag;
		private Short reserveflag;
		private Integer hotflag;
		private Long memberlimit;
		private String publisherid;
		
		
		public String getPublisherid() {
			return publisherid;
		}

		public void setPublisherid(String publisherid) {
			this.publisherid = publisherid;
		}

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

		public Integer getHotflag() {
			return hotflag;
		}

		public void setHotflag(Integer hotflag) {
			this.hotflag = hotflag;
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

		public Short getFreeflag() {
			return freeflag;
		}

		public void setFreeflag(Short freeflag) {
			this.freeflag = freeflag;
		}

		public Short getReserveflag() {
			return reserveflag;
		}

		public void setReserveflag(Short reserveflag) {
			this.reserveflag = reserveflag;
		}

		public Long getMemberlimit() {
			return memberlimit;
		}

		public void setMemberlimit(Long memberlimit) {
			this.memberlimit = memberlimit;
		}
	}
}
