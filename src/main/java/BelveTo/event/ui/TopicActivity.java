/*
 * Shows a pull-to-refresh list of the events in one topic, loaded page by page from the server.
 * openActivity passes the topic id and an optional image URL as intent extras; doCreateEvent reads
 * them, builds the list (with an image header only when an image is given) and loads the first
 * page. Pulling down reloads from index 0, while pulling up sends the cursor (mLastBeginIndex,
 * mLastEventId, mLastUpdateTime) saved by the last successful response. The menu adds four items
 * to the base list, and this screen handles only Publish itself.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventListAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetTopicEventListRequestDto;
import belveto.event.api.responsedto.GetTopicEventListResponseDto;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.library.ui.view.ViewKit;

public class TopicActivity extends BaseLayoutActivity {

	/**
	 * Intent extra keys written by openActivity and read back in doCreateEvent; both sides must
	 * use the same constants.
	 */
	static final String KEY_TOPIC_ID = "TOPIC_ID";
	static final String KEY_TOPIC_IMAGE = "TOPIC_IMAGE";

	@Override
	protected String getScreenId() {
		return "topic";
	}

	/**
	 * Starts nothing when topicId is blank. A null or empty topicImage still opens the screen,
	 * just without a header image.
	 */
	public static void openActivity(Activity sourceActivity, String topicId, String topicImage) {
		if (!StringKit.isBlank(topicId)) {
			Intent newIntent = new Intent(sourceActivity, TopicActivity.class);
			newIntent.putExtra(KEY_TOPIC_ID, topicId);
			newIntent.putExtra(KEY_TOPIC_IMAGE, topicImage);
			sourceActivity.startActivity(newIntent);
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.topic_activity;
	}

	PullToRefreshListView lstHomeView;
	EventListAdapter mEventListAdapter;
	View headerView;
	String mTopicId;
	String mTopicImage;
	/**
	 * Update time taken from the server's last successful response and sent back unchanged on the
	 * next pull-up.
	 */
	String mLastUpdateTime;
	/**
	 * Item count of the adapter after the last non-empty page, used as the begin index for the
	 * next pull-up: a first page of 20 events sets 20, and a later page of 15 sets 35.
	 */
	int mLastBeginIndex;
	/**
	 * Id of the last event in the most recent non-empty page, sent with pull-up requests.
	 */
	String mLastEventId;

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mTopicId = getIntent().getStringExtra(KEY_TOPIC_ID);
		mTopicImage = getIntent().getStringExtra(KEY_TOPIC_IMAGE);

		setTitle("专题");
		// initView must run before the first fetch, because getTopicEventListFromServer uses
		// lstHomeView and mEventListAdapter.
		initView(savedInstanceState);
		getTopicEventListFromServer(true);
	}

	private void initView(Bundle savedInstanceState) {
		lstHomeView = getViewById(R.id.lstHomeView);

		// The header is only built when an image exists, so without one the list has no header
		// view at all.
		if (StringKit.isNotEmpty(mTopicImage)) {
			headerView = createHeaderView();
			lstHomeView.getRefreshableView().addHeaderView(headerView);
		}
		// The adapter starts empty; only server responses fill it.
		mEventListAdapter = new EventListAdapter(this, new ArrayList<EventDto>());
		lstHomeView.setAdapter(mEventListAdapter);
		CommonKit.setPullLabelFromBoth(this, lstHomeView);
		ViewKit.initEmptyView(lstHomeView, "没有相关活动");
		// OnRefreshListener2 gives pull-down and pull-up separate callbacks, so they map to a
		// fresh load and an appended page.
		lstHomeView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTopicEventListFromServer(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTopicEventListFromServer(false);
			}
		});
	}

	public static class HeaderView {

		ImageView imgTopic;
	}

	/**
	 * Stores the HeaderView holder in the view's tag so imgTopic can be found later without
	 * another lookup.
	 */
	private View createHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.topic_header_view, null);
		HeaderView headerViewHolder = new HeaderView();
		headerViewHolder.imgTopic = (ImageView) headerView.findViewById(R.id.imgTopic);
		if (StringKit.isNotEmpty(mTopicImage)) {
			ApiKit.showImage(headerViewHolder.imgTopic, mTopicImage);
			headerViewHolder.imgTopic.setVisibility(View.VISIBLE);
		} else {
			headerViewHolder.imgTopic.setVisibility(View.GONE);
		}

		headerView.setTag(headerViewHolder);
		return headerView;
	}

	/**
	 * When offline, only ends the refresh state, so the list does not keep its spinner; list and
	 * cursor stay unchanged.
	 */
	private void getTopicEventListFromServer(final boolean pullDown) {
		if (BelveToApi.IsDisconnected()) {
			lstHomeView.onRefreshComplete();
			return;
		}

		ApiKit.initMessageForNoMoreData(lstHomeView, PullToRefreshBase.Mode.BOTH);

		GetTopicEventListRequestDto dto = new GetTopicEventListRequestDto();
		dto.setCity(EventApplication.i().getCityId());
		dto.setTrafficflag(EventApplication.i().getTrafficFlag());
		dto.setTopicid(mTopicId);
		// Pull-down sends index 0 and an empty cursor; pull-up resends the values saved from the
		// previous response.
		if (pullDown) {
			dto.setBeginindex(0);
			dto.setLasteventid("");
			dto.setUpdatetime("");
		} else {
			dto.setBeginindex(mLastBeginIndex);
			dto.setLasteventid(mLastEventId);
			dto.setUpdatetime(mLastUpdateTime);
		}

		BaseActionListener actionListener = new BaseActionListener() {

			// Set in doActionComplete and read in onActionEnd; it keeps the int default 0 if no
			// response was parsed before onActionEnd runs.
			int result;

			@Override
			public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
				super.onActionEnd(errorNo, data, validResponse);
				// Ends the refresh state on every outcome, whether the call succeeded or not.
				lstHomeView.onRefreshComplete();

				ApiKit.showMessageForNoMoreData(result, lstHomeView);
			}

			@Override
			public void doActionComplete(String data) {
				GetTopicEventListResponseDto responseDto = GsonKit.fromJson(data,
						GetTopicEventListResponseDto.class);
				result = responseDto.getResult();
				// On a failure code the list and the paging cursor are left as they were.
				if (!ApiKit.isSuccessResponse(responseDto.getResult())) {
					return;
				}

				// using Server time
				mLastUpdateTime = responseDto.getUpdatetime();

				List<EventDto> eventList = responseDto.getEventlist();
				if (CollectionKit.isNotEmpty(eventList)) {
					if (pullDown) {
						mEventListAdapter.resetDataList(eventList);
					} else {
						mEventListAdapter.addDataItem(eventList);
					}
					// Uses the adapter's total count, not this page's size, because the server
					// needs the offset of the next page.
					mLastBeginIndex = mEventListAdapter.getCount();
					mLastEventId = eventList.get(eventList.size() - 1).getEventid();
				} else {
					// An empty pull-up changes nothing, since there is no more data. An empty
					// pull-down clears the list and resets the cursor, though mLastUpdateTime was
					// already updated above.
					if (pullDown) {
						mEventListAdapter.clearDataList();

						mLastBeginIndex = 0;
						mLastEventId = "";
					}
				}
				// The label shows device time, while the cursor keeps the server's time.
				lstHomeView.setlastUpdateTime(new Date(System.currentTimeMillis()));
			}
		};
		ApiKit.doActionAsync(ActionCode.GetTopicEventList, dto, actionListener);
	}

	@Override
	protected List<MenuPopupWindow.Item> getMenuItemList() {
		// Appends to the base class's list, so any items from the parent come first.
		List<MenuPopupWindow.Item> popupMenuList = super.getMenuItemList();
		popupMenuList.add(new MenuPopupWindow.Item("首页", Const.MenuItem.Home));
		popupMenuList.add(new MenuPopupWindow.Item("消息", Const.MenuItem.MyMessage));
		popupMenuList.add(new MenuPopupWindow.Item("搜索", Const.MenuItem.Search));
		popupMenuList.add(new MenuPopupWindow.Item("发布", Const.MenuItem.Publish));

		return popupMenuList;
	}

	@Override
	protected void doMenuSelected(View clickedView, MenuPopupWindow.Item item, int position) {
		// The parent runs first for every item; only Publish adds behavior here.
		super.doMenuSelected(clickedView, item, position);
		switch (item.getId()) {
		case Const.MenuItem.Publish:
			EventEditActivity.openActivity(this);
			break;
		default:
			break;
		}
	}
}
