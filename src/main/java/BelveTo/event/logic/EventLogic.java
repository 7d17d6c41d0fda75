/*
 * Formats event data for display and converts rich event detail HTML between saved and shown
 * forms. A lazily created singleton offers helpers for tags, the paged event list, DTO copies,
 * category and limit text, time labels and reply hints. The two detail converters share Setting as
 * a map from a local image path to its remote URL. convertDetailContentToShow downloads remote
 * images and records that mapping. convertDetailContentToSave later uses the mapping to put the
 * remote URL back, and inlines new local images as Base64.
 */
package belveto.event.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.DateKit;
import com.syrarel.acommon.core.kits.RegexKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.http.HttpKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.common.Util;
import belveto.event.dao.EventDao;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.model.Event;
import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.EventLoadListener;

public class EventLogic {

	final String EVENT_DATE_FORMAT = "yy年M月d日";
	final String EVENT_TIME_FORMAT = "H:mm";
	/**
	 * Matches a whole img tag up to its first closing bracket, so an attribute value containing
	 * that bracket would end the match early.
	 */
	final String REGEX_IMAGE_TAG = "<img [^>]+>";

	private static EventLogic instance = null;

	public EventLogic() {}

	public static EventLogic i() {
		if(instance == null) {
			instance = new EventLogic();
		}
		return instance;
	}

	public void setTags(Activity context, ViewGroup viewGroup, String[] tags) {
		// Clears old tag views first so repeated calls replace the tags instead of adding to them.
		viewGroup.removeAllViews();
		for(String tag : tags) {
			View view = context.getLayoutInflater().inflate(R.layout.event_tag, null);

			TextView txtTag = (TextView) view.findViewById(R.id.txtTag);
			txtTag.setText(tag);
			viewGroup.addView(view);
		}
	}

	public List<Event> getList(Long lastId, boolean refreshNewData) {

		// Delegates paging to EventDao with a fixed page size of 10.
		List<Event> eventList = EventDao.i().page(lastId, refreshNewData, 10);

		return eventList;
	}


	public List<EventDto> toEventDtoList(List<Event> eventList) {

		List<EventDto> eventDtoList = new ArrayList<EventDto>();

		for(Event event : eventList) {
			EventDto eventDto = new EventDto();
			eventDto.setPublisherid(event.getPublisherid());
			eventDto.setEventid(event.getEventid());
			eventDto.setThumbnail(event.getThumbnail());
			eventDto.setEventname(event.getEventname());
			eventDto.setHotflag(event.getHotflag());
			eventDto.setEventlocation(event.getEventlocation());
			eventDto.setBegintime(event.getBegintime());
			eventDto.setEndtime(event.getEndtime());
			eventDto.setFreeflag(event.getFreeflag());
			eventDto.setReserveflag(event.getReserveflag());
			eventDto.setMemberlimit(event.getMemberlimit());

			eventDtoList.add(eventDto);
		}

		return eventDtoList;
	}


	/**
	 * A null hotFlag keeps each event's own flag; any other value overrides the flag on every DTO
	 * in the list.
	 */
	public List<EventDto> toEventDtoList(List<Event> eventList, Integer hotFlag) {

		List<EventDto> eventDtoList = new ArrayList<EventDto>();

		for(Event event : eventList) {
			EventDto eventDto = new EventDto();
			eventDto.setPublisherid(event.getPublisherid());
			eventDto.setEventid(event.getEventid());
			eventDto.setThumbnail(event.getThumbnail());
			eventDto.setEventname(event.getEventname());
			if(hotFlag == null) {
				eventDto.setHotflag(event.getHotflag());
			}
			else {
				eventDto.setHotflag(hotFlag);
			}

			eventDto.setEventlocation(event.getEventlocation());
			eventDto.setBegintime(event.getBegintime());
			eventDto.setEndtime(event.getEndtime());
			eventDto.setFreeflag(event.getFreeflag());
			eventDto.setReserveflag(event.getReserveflag());
			eventDto.setMemberlimit(event.getMemberlimit());

			eventDtoList.add(eventDto);
		}

		return eventDtoList;
	}

	/**
	 * 分类名称取得
	 * @param categories
	 * @return
	 */
	public String makeCategoryName(Integer... categories) {
		if(categories == null || categories.length == 0) {
			return "";
		}
		else {
			StringBuilder sbCategories = new StringBuilder();
			for(Integer category : categories) {
				// Zero entries are skipped. Each kept category is prefixed with a full-width
				// comma, and substring(1) removes the first comma. For example, (3, 0, 5) gives
				// the text for 3 and the text for 5 joined by one comma, and all zeros gives "".
				if(category != 0) {
					sbCategories.append("，").append(Const.Category.getText(category));
				}
			}

			String categoryName = sbCategories.length() > 0 ? sbCategories.substring(1) : "";

			return categoryName;
		}
	}


	/**
	 * Always builds three comma-joined parts. For example, freeFlag 1, reserveFlag 0 and
	 * memberLimit 20 give "免费，免预约，限20人", while any freeFlag other than 1 takes the paid wording.
	 */
	public String makeLimitInfo(int freeFlag, int reserveFlag, int memberLimit) {

		StringBuilder sb = new StringBuilder();

		if(freeFlag == 1) {
			sb.append("免费");
		}
		else {
			sb.append("收费");
		}

		if(reserveFlag == 1) {
			sb.append("，").append("要预约");
		}
		else {
			sb.append("，").append("免预约");
		}

		if(memberLimit != 0) {
			sb.append("，").append("限").append(memberLimit).append("人");
		}
		else {
			sb.append("，").append("不限人数");
		}

		return sb.toString();
	}



	public String formatTime(String time, String pattern) {
		Date d = CommonKit.parseDate(time);
		if(d != null) {
			// Returns the input unchanged when CommonKit cannot parse it.
			return DateKit.format(d, pattern);
		}
		else {
			return time;
		}

	}


	public void showTime(TextView txtTime, String paramBeginTime, String paramEndTime) {
		Date beginTime = CommonKit.parseDate(paramBeginTime);
		Date endTime = CommonKit.parseDate(paramEndTime);

		if(beginTime == null && endTime == null) {
			txtTime.setText("");
		}
		else if(endTime ==  null) {
			txtTime.setText(DateKit.format(beginTime, EVENT_DATE_FORMAT + " " + EVENT_TIME_FORMAT));
		}
		else if(beginTime == null) {
			txtTime.setText(DateKit.format(endTime, EVENT_DATE_FORMAT + " " + EVENT_TIME_FORMAT));
		}
		else {
			String strBeginDate = DateKit.format(beginTime, EVENT_DATE_FORMAT);
			String strBeginTime = DateKit.format(beginTime, EVENT_TIME_FORMAT);
			String strEndDate = DateKit.format(endTime, EVENT_DATE_FORMAT);
			String strEndTime = DateKit.format(endTime, EVENT_TIME_FORMAT);

			StringBuilder sb = new StringBuilder();
			// Same calendar date shows that date once with the start and end times. Different
			// dates show only the two dates. When only one time parses, it is shown as a full date
			// and time.
			if(strBeginDate.equals(strEndDate)) {
				sb.append(strBeginDate);
				sb.append(" ").append(strBeginTime);
				sb.append(" - ").append(strEndTime);
			}
			else {
				sb.append(strBeginDate);
				sb.append(" - ").append(strEndDate);
			}

			txtTime.setText(sb.toString());
		}
	}


	public String convertDetailContentToSave(String oldDetailContent) {

		// Records each tag's text and end offset from the original string before any edits.
		Matcher m = RegexKit.matcher(REGEX_IMAGE_TAG, oldDetailContent);
		List<ImageTag> tagList = new ArrayList<ImageTag>();
		while(m.find()) {
			tagList.add(new ImageTag(m.group(0), m.end()));
		}

		StringBuilder sb = new StringBuilder(oldDetailContent);
		ImageTag tag;

		// Walks the tags from last to first so each replacement changes only text after the tags
		// still waiting, keeping their stored offsets valid.
		for(int i = tagList.size() - 1; i >= 0; i--) {
			tag = tagList.get(i);
			String tagText = tag.text;
			String srcValue = getSrcValue(tagText);

			// For type 1 tags, src is a local path; the URL stored under that path by
			// convertDetailContentToShow is written back. If no URL is found, the tag is left as
			// it was.
			if(tagText.contains(" type=\"1\"")) {
				String url = Setting.i().getString(srcValue);
				if(url != null) {
					sb.replace(tag.endIndex - tag.text.length(), tag.endIndex, "<img type=\"1\" src=\"" + url + "\">");
				}
			}
			else {

				// Any other tag is treated as a local file: it is encoded to Base64 as JPEG and
				// inlined as a type 2 tag whose src starts with '#'.
				String fileContent = Util.toBase64FromFile(srcValue, Bitmap.CompressFormat.JPEG, true, 1280, 0);
				sb.replace(tag.endIndex - tag.text.length(), tag.endIndex, "<img type=\"2\" src=\"#" + fileContent + "\">");
			}
		}

		return sb.toString();
	}


	/**
	 * 取得评论回复交互
	 * @param toUserName
	 * @return
	 */
	public String makeRepliedCommentHint(String toUserName) {
		if(StringKit.isNotEmpty(toUserName)) {
			StringBuilder sb = new StringBuilder();
			if(!StringKit.equals(toUserName, LoginUser.i().getUserId())) {
				// Names longer than six characters are cut to five plus "...". For example, an
				// eight-character name keeps its first five, while a six-character name stays
				// whole.
				String shortName = toUserName.length() > 6 ? toUserName.substring(0, 5) + "..." : toUserName;
				sb.append("回复 ").append(shortName).append("：");
			}

			// When toUserName equals the logged-in user id, the result is an empty string.
			return sb.toString();
		}
		else {
			return "";
		}

	}


	private String getSrcValue(String tagText) {
		String srcAttr = " src=\"";
		// Takes the text between ` src="` and the next double quote. For example, <img type="1"
		// src="a.jpg"> gives a.jpg.
		int fileBeginIndex = tagText.indexOf(srcAttr) + srcAttr.length();
		return tagText.substring(fileBeginIndex, tagText.indexOf('\"', fileBeginIndex));
	}


	public void showCommentTime(TextView textView, String time) {
		if(StringKit.isNotEmpty(time)) {
			Date createTime = CommonKit.parseDate(time);
			if(createTime != null) {
				// Today's comments show only hour and minute; older ones show a short
				// year-month-day.
				if(DateKit.isToday(createTime.getTime())) {
					textView.setText(DateKit.format(createTime, "H:mm"));
				}
				else {
					textView.setText(DateKit.format(createTime, "yy-M-d"));
				}
			}
			else {
				textView.setText("");
			}
		}
		else {
			textView.setText("");
		}
	}

	public void convertDetailContentToShow(final String oldDetailContent, final EventLoadListener textLoadListener) {

		// Downloads run on a new background thread; the rewritten HTML is posted back to the main
		// looper, so onComplete runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				Matcher m = RegexKit.matcher(REGEX_IMAGE_TAG, oldDetailContent);
				List<ImageTag> tagList = new ArrayList<ImageTag>();
				while(m.find()) {
					tagList.add(new ImageTag(m.group(0), m.end()));
				}

				final StringBuilder sb = new StringBuilder(oldDetailContent);
				ImageTag tag;
				File imageFile;

				for(int i = tagList.size() - 1; i >= 0; i--) {
					tag = tagList.get(i);
					String tagText = tag.text;
					String srcValue = getSrcValue(tagText);
					// Inline type 2 images are left alone. On a successful download, the local
					// path is recorded against the source URL, and the tag becomes a type 1 tag
					// pointing at the file; a failed download leaves the tag as it was.
					if(!tagText.contains(" type=\"2\"")) {
						imageFile = HttpKit.download(srcValue, new File(EventApplication.i().getAppConfig().getDownloadDir()));
						if(imageFile != null) {
							Setting.i().setValue(imageFile.getAbsolutePath(), srcValue);
							sb.replace(tag.endIndex - tag.text.length(), tag.endIndex, "<img type=\"1\" src=\"" + imageFile.getAbsolutePath() + "\">");
						}
					}
				}

				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						textLoadListener.onComplete(sb.toString());
					}
				});

			}
		}).start();
	}

	/**
	 * Stores a matched tag's text and its end offset in the original string; the start offset is
	 * derived as endIndex minus the text length.
	 */
	class ImageTag {
		String text;
		int endIndex;

		public ImageTag(String text, int endIndex) {
			this.text = text;
			this.endIndex = endIndex;
		}
	}

}
