/*
 * Plain bean for one slide: image URL, topic type, topic id, publisher id, sort number and status,
 * each with a getter and setter.
 */
package belveto.event.ui.view;

public class SlideShowViewDto {


	private String imageUrl;
	/**
	 * Boxed Integer, so topictype and status can be null when unset, unlike sortNo, which defaults
	 * to 0.
	 */
	private Integer topictype;
	private String topicid;
	private String publisherid;
	private int sortNo;
	private Integer status;
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
	public String getPublisherid() {
		return publisherid;
	}
	public void setPublisherid(String publisherid) {
		this.publisherid = publisherid;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
}
