/*
 * Lists events for one category and time range in a pull-to-refresh list, with a two-column
 * drop-down menu that changes both filters. openActivity passes the starting category id, and
 * doCreateEvent builds the views and loads the first page. Pulling down or picking any menu row
 * reloads from the start. Pulling up asks for the next page using the stored begin index and
 * update time. The adapter, mLastBeginIndex and mLastUpdateTime are the paging state that these
 * calls share with the async response handler.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jayfang.dropdownmenu.DropDownMenu;
import com.jayfang.dropdownmenu.OnMenuSelectedListener;
import com.syrarel.acommon.core.kits.ArrayKit;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.gson.GsonKit;

import java.util.ArrayList;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventListAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetCategoryEventListRequestDto;
import belveto.event.api.responsedto.GetCategoryEventListResponseDto;
import belveto.event.common.Const;
import belveto.event.common.SpinnerAdapter;
import belveto.event.common.SpinnerItem;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.customview.SpinnerView;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.library.ui.view.ViewKit;

public class EventCategoryActivity extends BaseLayoutActivity {

    static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    private ImageView Menu = null;
    private SpinnerView SelectCategory = null;
    private ArrayList<SpinnerItem> SelectCategoryData = new ArrayList<SpinnerItem>();
    private SpinnerAdapter SelectCategoryAdapter = null;
    private SpinnerView SelectTime = null;
    private ArrayList<SpinnerItem> SelectTimeData = new ArrayList<SpinnerItem>();
    private SpinnerAdapter SelectTimeAdapter = null;
    private PullToRefreshListView lstEvent = null;
    private ImageView Back = null;
    private PopupWindow popupMenuWindow = null;
    
    EventListAdapter mAdapter;
    
    /**
     * Offset for the next page, set to the number of rows the adapter holds after each successful
     * load that returns rows.
     */
    int mLastBeginIndex;
    /**
     * Update time from the last first-page response. Next-page requests send it back, and it is
     * also passed to the list as its last-update time.
     */
    String mLastUpdateTime;
    /**
     * Category and time filter ids used by every reload. The drop-down menu overwrites them with
     * the index of the row the user picks.
     */
    int mCategoryId = Const.Category.All.getValue();
    int mTimeId = Const.TimeId.All.getValue();
    
    DropDownMenu ddmConditions;

    static public void openActivity(Activity activity, int categoryId) {
        Intent intent = new Intent(activity, EventCategoryActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.event_category_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // A missing extra keeps the All category.
        mCategoryId = getIntent().getIntExtra(KEY_CATEGORY_ID, Const.Category.All.getValue());
        setTitle("分类");
        
        initView();
        // This first load resets paging, so it starts at index 0 with an empty update time.
        getCategoryEventListFromServer(mCategoryId, mTimeId, true);
    }

    private void initView() {

        lstEvent = (PullToRefreshListView) findViewById(R.id.lstEvent);

        mAdapter = new EventListAdapter(this, new ArrayList<EventDto>());
        lstEvent.setAdapter(mAdapter);

        CommonKit.setPullLabelFromBoth(this, lstEvent);
        ViewKit.initEmptyView(lstEvent, "没有相关活动");
        // Pulling down restarts from the first page, and pulling up continues from the saved
        // offset.
        lstEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCategoryEventListFromServer(mCategoryId, mTimeId, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCategoryEventListFromServer(mCategoryId, mTimeId, false);
            }
        });

		ddmConditions = (DropDownMenu) findViewById(R.id.ddmConditions);
		
		ddmConditions.setMenuCount(2);
		ddmConditions.setShowCount(10);
		ddmConditions.setShowCheck(true);
		ddmConditions.setMenuTitleTextSize(16);
		ddmConditions.setMenuTitleTextColor(Color.parseColor("#555555"));
		ddmConditions.setMenuPressedTitleTextColor(Color.parseColor("#c0180d"));
		ddmConditions.setMenuListTextSize(16);
		ddmConditions.setMenuListTextColor(Color.parseColor("#555555"));
		ddmConditions.setMenuBackColor(Color.WHITE);
		ddmConditions.setMenuPressedBackColor(Color.WHITE);
		ddmConditions.setCheckIcon(R.drawable.ico_make);
		ddmConditions.setUpArrow(R.drawable.arrow_up);
		ddmConditions.setDownArrow(R.drawable.arrow_down);
		ddmConditions.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int RowIndex, int ColumnIndex) {
				// The row index is taken as the id itself, so a row's position stands for the id
				// sent to the server. Picking the third category row, for example, sets
				// mCategoryId to 2 and leaves the time filter unchanged.
				if (ColumnIndex == 0) {
					mCategoryId = RowIndex;
				} else if (ColumnIndex == 1) {
					mTimeId = RowIndex;
				}

				// Any selection reloads from the first page using both current filters.
				getCategoryEventListFromServer(mCategoryId, mTimeId, true);
			}
		});
		
        // The category title is looked up from the id passed in. The time title always starts as
        // All, which matches the initial value of mTimeId.
        ddmConditions.setDefaultMenuTitle(new String[] { Const.Category.getText(mCategoryId),Const.TimeId.All.getText() });		
		
        int[] default_index_data = new int[2];
		List<String[]> items = new ArrayList<String[]>();
		items.add(new String[] { Const.Category.All.getText(),  Const.Category.BusinessArea.getText(),  Const.Category.ParentChild.getText(), Const.Category.Public.getText(), Const.Category.Culture.getText(), Const.Category.Live.getText(), Const.Category.Outdoors.getText(), Const.Category.Online.getText() });
		// The default category row is found by matching the category's text in the first list. The
		// time column's default is the position of All in the second list.
		default_index_data[0] = ArrayKit.indexOf(items.get(0), Const.Category.getText(mCategoryId));
		
		items.add(new String[] { Const.TimeId.All.getText()  , Const.TimeId.ThisWeekend.getText() ,  Const.TimeId.Recent2Days.getText(), Const.TimeId.Recent7Days.getText(), Const.TimeId.Recent2Month.getText() });
		default_index_data[1] = ArrayKit.indexOf(items.get(1), Const.TimeId.All.getText());
		//默认选中项
		ddmConditions.setDefaultMenuIndex(default_index_data);//索引都下标0开始
		ddmConditions.setMenuItems(items);

    }

    private void getCategoryEventListFromServer(final int categoryId, final int timeId, final boolean resetCondition) {
    	// When IsDisconnected returns true, only the refresh indicator is stopped and no request
    	// is made, so the list keeps its current rows.
    	if(BelveToApi.IsDisconnected()){
	    	lstEvent.onRefreshComplete();
	    } else {
	        ApiKit.initMessageForNoMoreData(lstEvent, PullToRefreshBase.Mode.BOTH);
	        GetCategoryEventListRequestDto requestDto = new GetCategoryEventListRequestDto();
	        requestDto.setCity(EventApplication.i().getCityId());
	        requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
	        requestDto.setCategoryid(categoryId);
	        requestDto.setTimeid(timeId);
	        // Example: after a first page of 20 rows, mLastBeginIndex is 20, so a pull-up asks for
	        // rows from index 20 and sends the saved update time.
	        if (resetCondition) {
	            requestDto.setBeginindex(0);
	            requestDto.setUpdatetime("");
	        } else {
	            requestDto.setBeginindex(mLastBeginIndex);
	            requestDto.setUpdatetime(mLastUpdateTime);
	        }
	        ApiKit.doActionAsync(ActionCode.GetCategoryEvent, requestDto, new BaseActionListener() {
	
	            // Saved so that onActionEnd can pass the response's result to the no-more-data
	            // message. It stays 0 if doActionComplete did not run.
	            int result;
	
	            @Override
	            public void doActionComplete(String response) {
	                GetCategoryEventListResponseDto responseDto = GsonKit.fromJson(response, GetCategoryEventListResponseDto.class);
	                result = responseDto.getResult();
	                if (ApiKit.isSuccessResponse(responseDto.getResult())) {
	                    // Only a first-page response updates the stored update time, so later
	                    // pages keep the time of the page they continue.
	                    if (resetCondition) {
	                        mLastUpdateTime = responseDto.getUpdatetime();
	                    }
	                    List<EventDto> eventlist = responseDto.getEventlist();
	                    // Non-empty data replaces the rows on a reset and is appended otherwise,
	                    // and the offset then becomes the adapter's row count. An empty first page
	                    // clears both the list and the offset, while an empty next page changes
	                    // nothing.
	                    if (CollectionKit.isNotEmpty(eventlist)) {
	                        if (resetCondition) {
	                            mAdapter.resetDataList(eventlist);
	                        } else {
	                            mAdapter.addDataItem(eventlist);
	                        }
	                        mLastBeginIndex = mAdapter.getCount();
	                    } else if (resetCondition) {
	                        mAdapter.clearDataList();
	                        mLastBeginIndex = 0;
	                    }
	                    // After every successful response, the stored update time is parsed to a
	                    // Date and passed to the list.
	                    lstEvent.setlastUpdateTime(CommonKit.parseDate(mLastUpdateTime));
	                }
	            }
	
	            @Override
	            public void onActionEnd(int errorNo, byte[] bytes, boolean isSuccess) {
	                // Stopping the refresh here, rather than in doActionComplete, also ends it for
	                // responses that fail the success check.
	                lstEvent.onRefreshComplete();
	                ApiKit.showMessageForNoMoreData(result, lstEvent);
	            }
	        });
        }
    }

    @Override
    protected List<MenuPopupWindow.Item> getMenuItemList() {
        List<MenuPopupWindow.Item> list = super.getMenuItemList();
        // Added after the base items, with ids 6, 7, 8 and 3.
        list.add(new MenuPopupWindow.Item("首页", Const.MenuItem.Home));
        list.add(new MenuPopupWindow.Item("消息", Const.MenuItem.MyMessage));
        list.add(new MenuPopupWindow.Item("搜索", Const.MenuItem.Search));
        list.add(new MenuPopupWindow.Item("发布", Const.MenuItem.Publish));
        return list;
    }

    @Override
    protected void doMenuSelected(View parent, MenuPopupWindow.Item item, int position) {
        // After the base handling, this switch adds an action only for Publish, which opens the
        // event editor.
        super.doMenuSelected(parent, item, position);
        switch (item.getId()) {
        // Id 3 (发布) is added in getMenuItemList.
        case Const.MenuItem.Publish:
            EventEditActivity.openActivity(this);
            break;
        }
    }

    @Override
    protected String getScreenId() {
        return "category";
    }
    

}
