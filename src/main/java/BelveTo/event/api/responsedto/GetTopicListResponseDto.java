/*
 * Response listing topics as TopiclistDto entries, each with Integer position, sort number and
 * type, plus string id, title, picture and publisher id. All fields are null until set.
 */
package belveto.event.api.responsedto;

import java.util.List;

import belveto.event.api.ResponseDto;

public class GetTopicListResponseDto extends ResponseDto {
	/**
	 * Stored by reference and null until setTopiclist is called.
	 */
	private List<TopiclistDto> topiclist;

	public List<TopiclistDto> getTopiclist() {
		return topiclist;
	}

	public void setTopiclist(List<TopiclistDto> topiclist) {
		this.topiclist = topiclist;
	}

	public static class TopiclistDto {
		/**
		 * Integer wrappers, so position, sortno and topictype can each be null when not supplied.
		 */
		private Integer position;
		private Integer sortno;
		private Integer topictype;
		private String topicid;
		private String topictitle;
		private String topicpic;
		private String publisherid;

		public Integer getPosition() {
			return position;
		}

		public void setPosition(Integer position) {
			this.position = position;
		}

		public Integer getSortno() {
			return sortno;
		}

		public void setSortno(Integer sortno) {
			this.sortno = sortno;
		}

		public Integer getTopictype() {
			return topictype;
		}

		public void setTopictype(Integer topictype) {
			this.topictype = topictype;
		}

		public String getTopicid() {
			return topicid;
		}

		public void setTopicid(String topicid) {
			this.topicid = topicid;
		}

		public String getTopictitle() {
			return topictitle;
		}

		public void setTopictitle(String topictitle) {
			this.topictitle = topictitle;
		}

		public String getTopicpic() {
			return topicpic;
		}

		public void setTopicpic(String topicpic) {
			this.topicpic = topicpic;
		}

		public String getPublisherid() {
			return publisherid;
		}

		public void setPublisherid(String publisherid) {
			this.publisherid = publisherid;
		}
	}
}
