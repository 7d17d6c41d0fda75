/*
 * Response listing entries of PublishListDto, each describing one event with its times, status,
 * counters and flags. Primitive int fields default to 0 while the Long counters and strings
 * default to null, so readers must treat the two groups differently when a value was never set.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class GetMyPublishResponseDto extends ResponseDto {
	/**
	 * Null until setPublishlist is called; stored and returned by reference.
	 */
	private List<PublishListDto> publishlist;

	public List<PublishListDto> getPublishlist() {
		return publishlist;
	}

	public void setPublishlist(List<PublishListDto> publishlist) {
		this.publishlist = publishlist;
	}

	/**
	 * Per-event row; status, memberlimit and the four flags are primitives, so they can never be
	 * null.
	 */
	public static class PublishListDto {
		private String eventid;
		private String thumbnail;
		private String eventname;
		private String eventlocation;
		private String begintime;
		private String endtime;
		private int status;
		private String keywords;
		/**
		 * The four counters are Long wrappers and stay null, not 0, until set.
		 */
		private Long clicknumber;
		private Long commentnumber;
		private Long spreadnumber;
		private Long interestnumber;
		/**
		 * The flags start at 0 explicitly, which matches the int default, so an untouched flag
		 * reads 0.
		 */
		private int buyflag = 0;
		private int hotflag = 0;
		private int freeflag = 0;
		private int memberlimit ;
		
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
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getKeywords() {
			return keywords;
		}
		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}
		public Long getClicknumber() {
			return clicknumber;
		}
		public void setClicknumber(Long clicknumber) {
			this.clicknumber = clicknumber;
		}
		public Long getCommentnumber() {
			return commentnumber;
		}
		public void setCommentnumber(Long commentnumber) {
			this.commentnumber = commentnumber;
		}
		public Long getSpreadnumber() {
			return spreadnumber;
		}
		public void setSpreadnumber(Long spreadnumber) {
			this.spreadnumber = spreadnumber;
		}
		public Long getInterestnumber() {
			return interestnumber;
		}
		public void setInterestnumber(Long interestnumber) {
			this.interestnumber = interestnumber;
		}
		/**
		 * Returns Integer, boxing the int field; the result is never null, unlike the Long
		 * counters.
		 */
		public Integer getBuyflag() {
			return buyflag;
		}
		public void setBuyflag(int buyflag) {
			this.buyflag = buyflag;
		}
		public int getHotflag() {
			return hotflag;
		}
		public void setHotflag(int hotflag) {
			this.hotflag = hotflag;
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

		/**
		 * Declared below its accessors but still set to 0 at construction, since Java field order
		 * does not limit access from methods.
		 */
		private int reserveflag = 0;
		public int getMemberlimit() {
			return memberlimit;
		}
		public void setMemberlimit(int memberlimit) {
			this.memberlimit = memberlimit;
		}
			
	}
}
