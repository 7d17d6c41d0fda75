/*
 * Shows paged search results in a pull-to-refresh list for a keyword passed in the
 * KEY_SEARCH_CONTENT extra. The first load and each pull-down request from index 0 and replace the
 * adapter's data. Each pull-up requests from mLastBeginIndex and appends, after which
 * mLastBeginIndex becomes the adapter's new item count. Every request also carries the city from
 * EventApplication. The search box cannot be edited here: focusing or tapping it calls goBack.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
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
import belveto.event.api.requestdto.SearchEventRequestDto;
import belveto.event.api.responsedto.GetSearchEventListResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.view.ViewKit;

/**
 * 搜索活动列表界面
 */
public class SearchEventActivity extends BaseLayoutActivity {
    /**
     * 搜素关键字的key
     */
    public static final String KEY_SEARCH_CONTENT = "SEARCH_CONTENT";

    /**
     * 填写搜索关键字
     */
    private EditText txtSearch;

    /**
     * 搜索活动列表
     */
    private PullToRefreshListView lstEvent = null;

    /**
     * 活动列表适配器
     */
    private EventListAdapter mEventAdapter = null;

    /**
     * 搜素关键字
     */
    private String mSearchContent = "";

    /**
     * 最后需要加载的第一个元素序号（注意：从0开始）
     */
    private int mLastBeginIndex = 0;

    private TextView Search = null;

    @Override
    protected String getScreenId() {
        return "searchresult";
    }

    public static void openActivity(Activity activity, String searchContent) {
        Intent intent = new Intent(activity,
                SearchEventActivity.class);
        intent.putExtra(KEY_SEARCH_CONTENT, searchContent);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.search_event_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // Read before initView, which displays it, and before the first request uses it.
        mSearchContent = getIntent().getStringExtra(KEY_SEARCH_CONTENT);

        initView(savedInstanceState);

        // 搜索服务器中的活动列表
        searchEventListFromServer(mSearchContent, true);
    }

    /**
     * 初始化子视图
     */
    private void initView(Bundle savedInstanceState) {
        lstEvent = getViewById(R.id.lstEvent);
        // Starts with an empty list that only the response callback fills.
        mEventAdapter = new EventListAdapter(this, new ArrayList<EventDto>());
        lstEvent.setAdapter(mEventAdapter);
        CommonKit.setPullLabelFromBoth(this, lstEvent);
        // 初始化列表为空时显示的View
        ViewKit.initEmptyView(lstEvent, "未找到相关活动");
        // OnRefreshListener2 gives one callback per pull direction, mapped to pullDown true for
        // down and false for up.
        lstEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新查询表
                searchEventListFromServer(mSearchContent, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载下一页查询表
                searchEventListFromServer(mSearchContent, false);
            }
        });

        txtSearch = getViewById(R.id.txtSearch);
        txtSearch.setText(mSearchContent);
        // 默认不显示光标
        txtSearch.setCursorVisible(false);
        // 搜索文本框获得焦点时返回搜索界面
        txtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus triggers goBack, and losing focus is ignored.
                if (hasFocus){
                    goBack();
                }
            }
        });
        // The click handler covers taps while the field already has focus, when no focus change
        // fires.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回搜索界面
                goBack();
            }
        });
        // 隐藏搜索按钮
        getViewById(R.id.btnSearch).setVisibility(View.GONE);
    }

    /**
     * 搜索服务器中的活动列表
     *
     * @param searchContent 搜索关键字
     * @param pullDown      下拉刷新（true：最新，false：更多）
     */
    private void searchEventListFromServer(String searchContent, final boolean pullDown) {

        // When disconnected, no request is sent: onRefreshComplete only stops the refresh
        // indicator and the list keeps its current data.
        if (BelveToApi.IsDisconnected()) {
            // 网络已断开，结束刷新
            lstEvent.onRefreshComplete();
        } else {
            // 网络连通
            // 初始化“没有更多”提示
            ApiKit.initMessageForNoMoreData(lstEvent, PullToRefreshBase.Mode.BOTH);

            // 请求数据
            final SearchEventRequestDto requestDto = new SearchEventRequestDto();
            requestDto.setCity(EventApplication.i().getCityId());
            requestDto.setContent(searchContent);
            // For example, after a first page of 20 items mLastBeginIndex is 20, so a pull-up asks
            // from 20, while a pull-down always asks from 0.
            if (pullDown) {
                requestDto.setBeginindex(0);
            } else {
                requestDto.setBeginindex(mLastBeginIndex);
            }
            ApiKit.doActionAsync(ActionCode.SearchEvent, requestDto, new BaseActionListener() {
                // Holds the result code from doActionComplete so onActionEnd can pass it to
                // showMessageForNoMoreData.
                int result;

                @Override
                public void doActionComplete(String data) {
                    GetSearchEventListResponseDto responseDto = GsonKit.fromJson(data, GetSearchEventListResponseDto.class);
                    result = responseDto.getResult();
                    // A failure code leaves the list, the index and the update time unchanged.
                    if (ApiKit.isSuccessResponse(responseDto.getResult())) {
                        List<EventDto> eventlist = responseDto.getEventlist();
                        if (CollectionKit.isNotEmpty(eventlist)) {
                            if (pullDown) {
                                mEventAdapter.resetDataList(eventlist);
                            } else {
                                mEventAdapter.addDataItem(eventlist);
                            }

                            // 保存当前数量（因此当前数量是从0开始的，也是下次需要加载的第一个元素的序号）
                            mLastBeginIndex = mEventAdapter.getCount();
                        } else {
                            // An empty pull-up page changes nothing, while an empty pull-down
                            // clears the list and resets the index, so the empty view appears.
                            if (pullDown) {
                                mEventAdapter.clearDataList();
                                mLastBeginIndex = 0;
                            }
                        }

                        // The update time is set only for successful responses.
                        lstEvent.setlastUpdateTime(new Date(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                    // 结束刷新
                    lstEvent.onRefreshComplete();

                    // 提示“没有更多内容”
                    ApiKit.showMessageForNoMoreData(result, lstEvent);
                }
            });
        }
    }
}
