/*
 * Shows the home screen of an event app: a pull-to-refresh list of events below a header with a
 * category grid, a banner slideshow and three channel images. Startup chains a GetVersion call, a
 * login and then a topic-list request. The topic list fills the banner slides and channel images
 * and picks the home-page topic, whose id drives the event-list request. Pulling down repeats the
 * topic-list request, which ends by reloading the first event page; pulling up requests the next
 * page using cursor fields saved from earlier responses. Slideshow playback follows the resume and
 * pause events, and a city chosen on another screen changes the city sent with both requests.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventListAdapter;
import belveto.event.adapter.HomeEventCategoryGridAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetTopicEventListRequestDto;
import belveto.event.api.requestdto.GetTopicListRequestDto;
import belveto.event.api.responsedto.GetTopicEventListResponseDto;
import belveto.event.api.responsedto.GetTopicListResponseDto;
import belveto.event.common.CallBackListener;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.SystemMessageDao;
import belveto.event.dto.EventDto;
import belveto.event.dto.HomeEventCategoryDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.view.SlideShowView;
import belveto.event.ui.view.SlideShowViewDto;

public class HomeActivity extends BaseLayoutActivity {
    View headerView;

    PullToRefreshListView lstHomeView;

    EventListAdapter mEventListAdapter = null;
    /**
     * Paging cursor for pull-up loads: the id of the last event received, sent as lasteventid; it
     * keeps its value when a later page comes back empty.
     */
    private String mLastEventId;
    /**
     * Update time from the last successful event-list response, sent back with the next pull-up
     * request.
     */
    private String mLastUpdateTime;
    /**
     * Begin index for the next pull-up request, set to the adapter's item count after each
     * non-empty page.
     */
    private int mLastBeginIndex = 0;
    TextView txtCityName;

    /**
     * Holds the header's views so the topic-list callback can load images into them and the
     * lifecycle events can start and stop the slideshow.
     */
    HeaderView headerViewHolder;

    /**
     * Banner slides shared with the slideshow view: createHeaderView hands this same list object
     * to it, and getTopicListFromServer refills it in place before resetting the view.
     */
    List<SlideShowViewDto> slideShowViewDtoList = new ArrayList<>();
    /**
     * Id of the topic whose events fill the list; when empty, getTopicEventListFromServer clears
     * the list instead of sending a request.
     */
    private String homePageTopicId;
    /**
     * Topics for the three channel images, chosen by sort numbers 1, 2 and 3. A field keeps its
     * earlier topic when a later response has no entry for that slot, and while it is null a click
     * only shows a toast.
     */
    private GetTopicListResponseDto.TopiclistDto mChannelLeftTopic = null;
    private GetTopicListResponseDto.TopiclistDto mChannelRightTopTopic = null;
    private GetTopicListResponseDto.TopiclistDto mChannelRightBottomTopic = null;
    private View imgMessageCirclePoint;
    private long mLastPressBackTime = 0;

    public static class HeaderView {
        GridView grdCategory;
        SlideShowView slideShowView;
        ImageView imgChannelLeft;
        ImageView imgChannelRightTop;
        ImageView imgChannelRightBottom;

    }

    @Override
    protected String getScreenId() {
        return "home";
    }

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_activity;
    }

    /**
     * initView must run first, because the city label, the pull-to-refresh listener and the
     * callbacks below all use the views it looks up.
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        initView(savedInstanceState);

        // The city id from the application indexes the Const.City.Name array directly, so it must
        // be a valid index into that array.
        txtCityName.setText(Const.City.Name[EventApplication.i().getCityId()]);

        // The login request is made only inside the GetVersion callback and only when the
        // application reports it is executable. The topic list is requested only after login
        // returns while connected. If the connection is down at that point, the stored login user
        // is cleared and a second login starts with no callback, so this path loads no topic list.
        ApiKit.GetVersion(this, new CallBackListener() {
            @Override
            public void doCallback(Object data) {
                if (EventApplication.i().isExecutable()) {
                    ApiKit.login(HomeActivity.this, new CallBackListener() {

                        @Override
                        public void doCallback(Object data) {
                            if (!BelveToApi.IsDisconnected()) {
                                // A logged-in user gets messages and alarm events fetched.
                                // Otherwise the message dot is updated at once, which hides it for
                                // a guest.
                                if (EventApplication.i().IsLogined()) {
                                    ApiKit.getMyMessageFromServer(LoginUser.i().getUserId());
                                    ApiKit.loadAlarmEventListFromServer(HomeActivity.this);
                                } else {
                                    updateNewMessageCircle();
                                }

                                getTopicListFromServer();
                            } else {
                                LoginUser.i().clear();
                                ApiKit.login(HomeActivity.this, null);
                            }
                        }
                    });
                }
            }
        });

        // Pulling down reloads the topic list, which ends by reloading the first event page.
        // Pulling up appends the next page of the current home-page topic.
        CommonKit.setPullLabelFromBoth(this, lstHomeView);
        lstHomeView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicListFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicEventListFromServer(false);
            }
        });
    }

    private void initView(Bundle savedInstanceState) {
        txtCityName = (TextView) findViewById(R.id.txtCity);
        imgMessageCirclePoint = findViewById(R.id.imgMessageCirclePoint);

        lstHomeView = getViewById(R.id.lstHomeView);
        headerView = createHeaderView();
        // ListView on older Android versions accepts a header only before an adapter is set, so
        // the header is added first.
        lstHomeView.getRefreshableView().addHeaderView(headerView);
        // The adapter starts empty; events arrive through getTopicEventListFromServer.
        mEventListAdapter = new EventListAdapter(this, new ArrayList<EventDto>());
        lstHomeView.setAdapter(mEventListAdapter);
    }

    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.home_header_view, null);

        headerViewHolder = new HeaderView();
        headerViewHolder.grdCategory = (GridView) headerView.findViewById(R.id.grdCategory);
        // The category grid is static: its eight entries come from initEventCategoryList, not from
        // the server.
        HomeEventCategoryGridAdapter homeEventCategoryGridAdapter = new HomeEventCategoryGridAdapter(
                this, initEventCategoryList());
        headerViewHolder.grdCategory.setAdapter(homeEventCategoryGridAdapter);
        homeEventCategoryGridAdapter.notifyDataSetChanged();
        headerViewHolder.slideShowView = (SlideShowView) headerView.findViewById(R.id.slideShowView);
        headerViewHolder.slideShowView.setOnItemClickListener(new SlideShowView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SlideShowViewDto itemDto) {
                Log.d(TAG, itemDto.getImageUrl() + itemDto.getTopicid());
            }
        });
        // The slideshow starts with no slides; the topic-list response fills the shared list
        // later.
        slideShowViewDtoList.clear();
        headerViewHolder.slideShowView.init(slideShowViewDtoList);

        headerViewHolder.slideShowView.setOnItemClickListener(new SlideShowView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SlideShowViewDto itemDto) {
                // A single-event topic opens the event detail screen, as the publisher's view when
                // the slide's publisher is the logged-in user. Every other type opens the topic
                // screen.
                if (itemDto.getTopictype() == Const.TopicType.SingleEvent) {
                    if (StringKit.isNotEmpty(itemDto.getPublisherid())
                            && itemDto.getPublisherid().equals(LoginUser.i().getUserId())) {
                        EventDetailActivity.openActivity(HomeActivity.this, itemDto.getTopicid(),
                                EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, 1);
                    } else {
                        EventDetailActivity.openActivity(HomeActivity.this, itemDto.getTopicid(),
                                EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, 1);
                    }

                } else {
                    TopicActivity.openActivity(HomeActivity.this, itemDto.getTopicid(), itemDto.getImageUrl());
                }
            }
        });
        // Each channel image opens its topic only when a topic with a non-empty id has been
        // received for that slot; otherwise a short toast is shown.
        headerViewHolder.imgChannelLeft = (ImageView) headerView.findViewById(R.id.imgChannelLeft);
        headerViewHolder.imgChannelLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelLeftTopic != null && !StringKit.isEmpty(mChannelLeftTopic.getTopicid())) {
                    TopicActivity.openActivity(HomeActivity.this, mChannelLeftTopic.getTopicid(),
                            mChannelLeftTopic.getTopicpic());
                } else {
                    Toast.makeText(HomeActivity.this, "本专题暂无内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        headerViewHolder.imgChannelRightTop = (ImageView) headerView.findViewById(R.id.imgChannelRightTop);
        headerViewHolder.imgChannelRightTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelRightTopTopic != null && !StringKit.isEmpty(mChannelRightTopTopic.getTopicid())) {
                    TopicActivity.openActivity(HomeActivity.this, mChannelRightTopTopic.getTopicid(),
                            mChannelRightTopTopic.getTopicpic());
                } else {
                    Toast.makeText(HomeActivity.this, "本专题暂无内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        headerViewHolder.imgChannelRightBottom = (ImageView) headerView.findViewById(R.id.imgChannelRightBottom);
        headerViewHolder.imgChannelRightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelRightBottomTopic != null && !StringKit.isEmpty(mChannelRightBottomTopic.getTopicid())) {
                    TopicActivity.openActivity(HomeActivity.this, mChannelRightBottomTopic.getTopicid(),
                            mChannelRightBottomTopic.getTopicpic());
                } else {
                    Toast.makeText(HomeActivity.this, "本专题暂无内容", Toast.LENGTH_SHORT).show();
                }
            }
        });



        headerView.setTag(headerViewHolder);

        return headerView;
    }

    /**
     * Builds the fixed category entries in grid display order, each with an icon plus the text and
     * value from Const.Category; the All category comes last.
     */
    private List<HomeEventCategoryDto> initEventCategoryList() {
        List<HomeEventCategoryDto> list = new ArrayList<HomeEventCategoryDto>();
        list.add(new HomeEventCategoryDto(R.drawable.shangquan_icon, Const.Category.BusinessArea.getText(),
                Const.Category.BusinessArea.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.qinzi_icon, Const.Category.ParentChild.getText(), Const.Category.ParentChild.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.gonggong_icon, Const.Category.Public.getText(), Const.Category.Public.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.wenhua_icon, Const.Category.Culture.getText(), Const.Category.Culture.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.shenghuo_icon, Const.Category.Live.getText(), Const.Category.Live.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.huwai_icon, Const.Category.Outdoors.getText(), Const.Category.Outdoors.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.xianshang_icon, Const.Category.Online.getText(), Const.Category.Online.getValue()));
        list.add(new HomeEventCategoryDto(R.drawable.quanbu_icon, Const.Category.All.getText(), Const.Category.All.getValue()));

        return list;
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        // headerViewHolder is built in doCreateEvent, so playback restarts each time the screen
        // returns to the foreground; doPauseEvent stops it again.
        headerViewHolder.slideShowView.startPlay();
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Handles only the city-selection result with RESULT_OK, and a missing SELECTED_CITY_ID
        // extra falls back to city 1. The new city is stored in the application before
        // RefreshData, so the reloaded topic and event requests carry it.
        if (requestCode == Const.RequestCode.SelectCity) {
            if (resultCode == RESULT_OK) {
                int cityid = data.getIntExtra("SELECTED_CITY_ID", 1);
                EventApplication.i().setCityId(cityid);

                txtCityName.setText(Const.City.Name[cityid]);
                RefreshData();
            }
        }
    }

    /**
     * Refreshes the unread-message dot from the stored system messages; the startup chain also
     * calls this directly for a guest.
     */
    @Override
    public void updateNewMessageCircle() {
        showMessageCirclePoint();
    }

    /**
     * When the topic list comes back non-empty, reloading it also reloads the first event page, so
     * this refreshes header and list together.
     */
    @Override
    public void RefreshData() {
        getTopicListFromServer();
    }

    /**
     * Sums the unread counts of every stored system message for the logged-in user and shows the
     * dot when the total is above zero; for example, counts 0, 2 and 0 give 2 and show it. A
     * guest, or a total of zero, hides the dot.
     */
    private void showMessageCirclePoint() {
        if (EventApplication.i().IsLogined()) {
            int unreadCount = 0;
            List<SystemMessage> systemmessageList = SystemMessageDao.i().getAllByUserId(LoginUser.i().getUserId());
            for (SystemMessage systemMessage : systemmessageList) {
                unreadCount = unreadCount + systemMessage.getUnreadCount();
            }
            if (unreadCount > 0) {
                imgMessageCirclePoint.setVisibility(View.VISIBLE);
            } else {
                imgMessageCirclePoint.setVisibility(View.GONE);
            }

        } else {
            imgMessageCirclePoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();

        headerViewHolder.slideShowView.stopPlay();
    }

    /**
     * txtCity opens city selection, whose result comes back through doActivityResultEvent;
     * txtSearch and imgPersonal open their screens. Any other id is handled only by the base
     * class.
     */
    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            case R.id.txtCity:
                CitySelectActivity.openActivity(this, CitySelectActivity.SCREEN_TYPE_HOME);
                break;
            case R.id.txtSearch:
                SearchContentActivity.openActivity(this);
                break;
            case R.id.imgPersonal:
                StartActivityWithBack(PersonalActivity.class);
                break;
        }
    }

    /**
     * Requests the topic list for the current city and traffic flag and sorts it into the header:
     * banner entries become slides, channel entries fill the three images, and the home-page entry
     * sets homePageTopicId. When disconnected, it only ends the refresh animation.
     */
    private void getTopicListFromServer() {
        if (BelveToApi.IsDisconnected()) {
            lstHomeView.onRefreshComplete();
        } else {
            final GetTopicListRequestDto requestDto = new GetTopicListRequestDto();
            requestDto.setCity(EventApplication.i().getCityId());
            requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
            ApiKit.doActionAsync(ActionCode.GetTopicList, requestDto, new BaseActionListener() {

                @Override
                public void doActionComplete(String response) {
                    GetTopicListResponseDto responseDto = GsonKit.fromJson(response, GetTopicListResponseDto.class);
                    if (responseDto.getResult() == 0) {
                        // Cleared before the loop, so a response without a home-page entry leaves
                        // it empty; if several entries have that position, the last one wins.
                        homePageTopicId = "";
                        List<GetTopicListResponseDto.TopiclistDto> topiclistDtos = responseDto.getTopiclist();
                        // An empty topic list ends the refresh here and never requests events;
                        // onActionEnd also sees the empty id and ends the refresh again.
                        if (CollectionKit.isEmpty(topiclistDtos)) {
                            lstHomeView.onRefreshComplete();
                            initComplete.set(true);
                        } else { //1-首页大图，2-首页小图，3-首页活动
                            // Only the banner slides are rebuilt from scratch; the channel fields
                            // are overwritten just for the slots present in this response.
                            slideShowViewDtoList.clear();
                            for (GetTopicListResponseDto.TopiclistDto topiclistDto : topiclistDtos) {
                                int position = topiclistDto.getPosition();
                                int sortNo = topiclistDto.getSortno();
                                if (Const.TopicPosition.HomePage == position) {
                                    homePageTopicId = topiclistDto.getTopicid();
                                } else if (Const.TopicPosition.Banner == position) {
                                    // At most ten banner entries are kept, taken in response order
                                    // before sorting. With twelve banners, the last two in the
                                    // response are dropped even if their sort numbers are the
                                    // lowest.
                                    if (slideShowViewDtoList.size() < 10) {
                                        SlideShowViewDto slideShowViewDto = new SlideShowViewDto();
                                        slideShowViewDto.setImageUrl(topiclistDto.getTopicpic());
                                        slideShowViewDto.setSortNo(topiclistDto.getSortno());
                                        slideShowViewDto.setTopictype(topiclistDto.getTopictype());
                                        slideShowViewDto.setTopicid(topiclistDto.getTopicid());
                                        slideShowViewDto.setPublisherid(topiclistDto.getPublisherid());
                                        slideShowViewDtoList.add(slideShowViewDto);
                                    }
                                } else if (Const.TopicPosition.HomeChannel == position && 1 == sortNo) {
                                    mChannelLeftTopic = topiclistDto;
                                    ApiKit.showImage(headerViewHolder.imgChannelLeft, topiclistDto.getTopicpic());
                                } else if (Const.TopicPosition.HomeChannel == position && 2 == sortNo) {
                                    mChannelRightTopTopic = topiclistDto;
                                    ApiKit.showImage(headerViewHolder.imgChannelRightTop, topiclistDto.getTopicpic());
                                } else if (Const.TopicPosition.HomeChannel == position && 3 == sortNo) {
                                    mChannelRightBottomTopic = topiclistDto;
                                    ApiKit.showImage(headerViewHolder.imgChannelRightBottom, topiclistDto.getTopicpic());
                                }
                            }

                            // Sorts slides by ascending sort number; Collections.sort is stable,
                            // so slides with equal numbers keep their response order.
                            Collections.sort(slideShowViewDtoList, new Comparator<SlideShowViewDto>() {
                                @Override
                                public int compare(SlideShowViewDto lhs, SlideShowViewDto rhs) {
                                    if (lhs.getSortNo() == rhs.getSortNo()) return 0;
                                    return lhs.getSortNo() > rhs.getSortNo() ? 1 : -1;
                                }
                            });

                            // The view holds the same list object, so it is stopped, reset and
                            // restarted to pick up the refilled slides.
                            headerViewHolder.slideShowView.stopPlay();
                            headerViewHolder.slideShowView.reset();
                            headerViewHolder.slideShowView.startPlay();

                            lstHomeView.setlastUpdateTime(new Date(System.currentTimeMillis()));

                            // Reloads the first event page for the chosen topic. With no home-page
                            // entry the id is empty, and that call clears the list instead.
                            getTopicEventListFromServer(true);
                        }
                    } else {
                        // A non-zero result ends the refresh without touching the header or the
                        // list.
                        lstHomeView.onRefreshComplete();
                        initComplete.set(true);
                    }
                }

                @Override
                public void doActionError(int errorNo) {
                    // A failed request ends the refresh and sets initComplete, leaving the header
                    // and list as they were.
                    super.doActionError(errorNo);
                    lstHomeView.onRefreshComplete();
                    initComplete.set(true);
                }

                @Override
                public void onActionEnd(int errorNo, byte[] response, boolean validResponse) {
                    // Also runs after a non-zero result, when homePageTopicId may still hold the
                    // previous value; doActionComplete has ended the refresh then.
                    if (StringKit.isEmpty(homePageTopicId)) {
                        lstHomeView.onRefreshComplete();
                        initComplete.set(true);
                    }
                }
            });
        }
    }


    /**
     * Loads one page of events for homePageTopicId. With pullDownToRefresh true, it asks from
     * index 0 with empty cursor values and replaces the list. Otherwise it sends the saved begin
     * index, last event id and update time, and appends the page.
     */
    protected void getTopicEventListFromServer(final boolean pullDownToRefresh) {
        // Without a home-page topic the list is emptied and the paging index reset, so a later
        // pull-up starts again from 0.
        if (StringKit.isEmpty(homePageTopicId)) {
            mEventListAdapter.clearDataList();
            mLastBeginIndex = 0;
            lstHomeView.onRefreshComplete();
            ApiKit.showMessageForNoMoreData(2, lstHomeView);
        } else if (BelveToApi.IsDisconnected()) {
            lstHomeView.onRefreshComplete();
        } else {
            // Called with Mode.BOTH before each request; onActionEnd later passes the result code
            // on to showMessageForNoMoreData.
            ApiKit.initMessageForNoMoreData(lstHomeView, PullToRefreshBase.Mode.BOTH);

            GetTopicEventListRequestDto requestDto = new GetTopicEventListRequestDto();
            requestDto.setCity(EventApplication.i().getCityId());
            requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
            requestDto.setTopicid(homePageTopicId);
            if (pullDownToRefresh) {
                requestDto.setBeginindex(0);
                requestDto.setLasteventid("");
                requestDto.setUpdatetime("");
            } else {
                requestDto.setBeginindex(mLastBeginIndex);
                requestDto.setLasteventid(mLastEventId);
                requestDto.setUpdatetime(mLastUpdateTime);
            }
            ApiKit.doActionAsync(ActionCode.GetTopicEventList, requestDto,
                    new BaseActionListener() {
                        // Stays 0, by Java's default for int fields, when doActionComplete does
                        // not run, and that value is what onActionEnd passes on.
                        int result;

                        @Override
                        public void doActionComplete(String response) {
                            GetTopicEventListResponseDto responseDto = GsonKit.fromJson(response, GetTopicEventListResponseDto.class);
                            result = responseDto.getResult();
                            if (ApiKit.isSuccessResponse(result)) {
                                // The update time is saved on every successful response, even one
                                // with no events.
                                mLastUpdateTime = responseDto.getUpdatetime();
                                if (CollectionKit.isNotEmpty(responseDto.getEventlist())) {
                                    for (EventDto eventDto : responseDto.getEventlist()) {
                                        // Every received event has its hot flag set to 0 before it
                                        // reaches the adapter.
                                        eventDto.setHotflag(0);
                                    }
                                    if (pullDownToRefresh) {
                                        mEventListAdapter.resetDataList(responseDto.getEventlist());
                                    } else {
                                        mEventListAdapter.addDataItem(responseDto.getEventlist());
                                    }
                                    // The next begin index is the adapter's total count, not the
                                    // page size, so appended pages advance it: a first page of 20
                                    // events followed by a page of 15 gives 35. The last event of
                                    // this page becomes the id cursor.
                                    mLastBeginIndex = mEventListAdapter.getCount();
                                    mLastEventId = responseDto.getEventlist().get(responseDto.getEventlist().size() - 1).getEventid();
                                } else if (pullDownToRefresh) {
                                    mEventListAdapter.clearDataList();
                                    mLastBeginIndex = 0;
                                }
                            }
                        }

                        @Override
                        public void onActionEnd(int errorNo, byte[] response, boolean validResponse) {
                            // Ends the refresh animation whatever the outcome of the request.
                            lstHomeView.onRefreshComplete();
                            ApiKit.showMessageForNoMoreData(result, lstHomeView);
                        }
                    });
        }
    }

    @Override
    protected boolean doBackDownEvent() {
        // When ApplicationKit.isBackPressedTwice(3000) reports true, the application's onTerminate
        // runs and then finishAllActivities and finishApplication are called; otherwise a short
        // toast is shown. The method returns true on both paths.
        if (ApplicationKit.isBackPressedTwice(3000)) {
            EventApplication.i().onTerminate();

            ApplicationKit.finishAllActivities();
            ApplicationKit.finishApplication();
        } else {
            Toast.makeText(this,"再按一次退出", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
