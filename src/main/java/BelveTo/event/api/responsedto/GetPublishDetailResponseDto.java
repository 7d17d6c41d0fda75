/*
 * Pairs one Event with a list of BuylistDto time ranges; result and message come from the shared
 * base. Event extends EventDto with the publisher's editing fields and four counters. The nested
 * types are plain beans, and nothing here computes the counters.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;
import belveto.event.dto.EventDto;

/**
 * Answer to action 11: a published event (or draft) with its statistics and buyers.
 */
public class GetPublishDetailResponseDto extends ResponseDto {
	private Event event;
	/**
	 * buylist starts null, and the setter keeps the caller's list reference.
	 */
	private List<BuylistDto> buylist;

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public List<BuylistDto> getBuylist() {
		return buylist;
	}

	public void setBuylist(List<BuylistDto> buylist) {
		this.buylist = buylist;
	}

	/**
	 * The event as its publisher sees it: EventDto plus editing fields and counters.
	 */
	public static class Event extends EventDto {
		/**
		 * keywords is a single string; any splitting into separate words happens outside this
		 * class.
		 */
		private String keywords;
		/**
		 * The categories and cityid are primitive ints, so an absent value reads as 0 rather than
		 * null, unlike the Long counters below.
		 */
		private int category1;
		private int category2;
		private int category3;
		private int cityid;
		/**
		 * Each counter is a boxed Long, so unboxing a null one, as in clicknumber + 1, throws
		 * NullPointerException; check for null first.
		 */
		private Long clicknumber;
		private Long interestnumber;
		private Long commentnumber;
		private Long spreadnumber;

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		public int getCategory1() {
			return category1;
		}

		public void setCategory1(int category1) {
			this.category1 = category1;
		}

		public int getCategory2() {
			return category2;
		}

		public void setCategory2(int category2) {
			this.category2 = category2;
		}

		public int getCategory3() {
			return category3;
		}

		public void setCategory3(int category3) {
			this.category3 = category3;
		}

		public int getCityid() {
			return cityid;
		}

		public void setCityid(int cityid) {
			this.cityid = cityid;
		}

		public Long getClicknumber() {
			return clicknumber;
		}

		public void setClicknumber(Long clicknumber) {
			this.clicknumber = clicknumber;
		}

		public Long getInterestnumber() {
			return interestnumber;
		}

		public void setInterestnumber(Long interestnumber) {
			this.interestnumber = interestnumber;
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
	}

	/**
	 * One buyer entry: free text plus a begin and an end time, all strings with no format or order
	 * enforced.
	 */
	public static class BuylistDto {
		private String content;
		private String begintime;
		private String endtime;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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
	}
}
