/*
 * Parameter bean for the edit screen that adds an event id and a status code to BaseParamDto. An
 * unset status reads 0, the value the class comment ties to a new event.
 */
package belveto.event.ui.paramdto;

/**
 * 活动编辑页参数。eventStatus 为 0 表示新建（或本地草稿），其他值为服务器上已有的活动状态。
 */
public class EventEditParamDto extends BaseParamDto {

	private String eventId;

	private int eventStatus;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}
}
