/*
 * Shows the comments of one event on three swipeable pages: all comments, comments related to the
 * current user, and comments by the publisher. Each page is a pull-to-refresh list with its own
 * adapter, next-page offset and begin time. Every load goes through getCommentFromServer, which is
 * keyed by a display filter. Each successful response also refreshes the counts in all three tab
 * titles. Replies go out through addCommentToServer, which uses the comment picked in
 * clickCommentButton and, on success, adds the new comment to the lists locally instead of
 * reloading them.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;

import java.util.ArrayList;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventCommentAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.AddCommentRequestDto;
import belveto.event.api.requestdto.GetCommentRequestDto;
import belveto.event.api.responsedto.AddCommentResponseDto;
import belveto.event.api.responsedto.GetCommentResponseDto;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dto.CommentDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.logic.EventLogic;
import belveto.event.sharedpref.LoginUser;

/**
 * Views register this activity as their click listener, and doClickEvent dispatches on the clicked
 * view id; the layout comes from getContentLayoutId.
 */
public class EventCommentActivity extends BaseLayoutActivity {

    /**
     * Intent extra keys written by openActivity; doCreateEvent reads the event id and publisher id
     * back from mBundle.
     */
    public static final String KEY_EVENT_ID = "EVENT_ID";
    public static final String KEY_EVENT_NAME = "EVENT_NAME";
    public static final String KEY_EVENT_PUBLISHERID = "EVENT_PUBLISHERID";
    /**
     * Page root views in pager order: index 0 is all, 1 is mine, 2 is publisher. MyPagerAdapter
     * and the page-change cases depend on this order.
     */
    private List<View> mTabListViews;
    private ViewPager vPager;
    private TextView txtAllComment;
    private TextView txtMyComment;
    private TextView txtPublisherComment;
    private EditText txtReplyComment;
    private TextView btnSendReplyComment;
    private String mEventId;
    private String mPublisherId;

    private PullToRefreshListView mTabListViewAll;
    /**
     * Next-page offset of the all list. A non-empty pull-down sets it to the adapter count, a
     * pull-up adds the number of items received, and an empty pull-down resets it to 0. It is sent
     * as beginindex on the next pull-up.
     */
    private int mLastBeginIndexAll = 0;
    private TextView mTxtNoMessageAll;
    private EventCommentAdapter mTabListViewAllAdapter;

    private PullToRefreshListView mTabListViewMy;
    // 下一页的起始位置(已加载条数)
    private int mLastBeginIndexMy = 0;
    /**
     * Next-page offset of the publisher list; it follows the same rules as mLastBeginIndexAll.
     */
    private int mLastBeginIndexHost = 0;
    private TextView mTxtNoMessageMy;
    private EventCommentAdapter mTabListViewMyAdapter;

    private PullToRefreshListView mTabListViewHost;
    private TextView mTxtNoMessageHost;
    private EventCommentAdapter mTabListViewHostAdapter;

    /**
     * Begin time returned by the last successful pull-down of each list. It is sent back as
     * begintime on pull-ups of that list, while pull-downs send null.
     */
    private String mUpdateAllTime = "";
    private String mUpdateMyTime = "";
    private String mUpdateHostTime = "";
    /**
     * Tab-title counts. Any successful load overwrites all three, whatever its filter, and a
     * successful post increments them locally.
     */
    private int mALLCount = 0;
    private int mMyCount = 0;
    private int mHostCount = 0;
    /**
     * Comment the user last tapped reply on. clickCommentButton sets it, and addCommentToServer
     * uses it to choose the recipient. It is cleared only after a successful post, so a failed
     * send keeps the same reply target.
     */
    private CommentDto repliedCommentDto;
    
    /**
     * Puts the three extras into an intent and starts this screen from the given activity.
     */
    public static void openActivity(Activity activity, String eventId, String eventName, String publisherId) {

        Intent intent = new Intent(activity, EventCommentActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_EVENT_NAME, eventName);
        intent.putExtra(KEY_EVENT_PUBLISHERID, publisherId);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.event_comment_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {

        super.doCreateEvent(savedInstanceState);

        setTitle("活动评论");

        mEventId = mBundle.getString(KEY_EVENT_ID);
        mPublisherId = mBundle.getString(KEY_EVENT_PUBLISHERID);

        initView(savedInstanceState);

        //设置第一页按钮为选中状态
        txtAllComment.setSelected(true);
        // 2: 全部, 3: 我相关, 4: 发布者
        getCommentFromServer(Const.CommentDisplayFilter.AllComment, true);
        getCommentFromServer(Const.CommentDisplayFilter.AllMyComment, true);
        getCommentFromServer(Const.CommentDisplayFilter.AllHostComment, true);
    }

    /**
     * Binds the tab buttons, the reply box and its send button, then builds the pager pages.
     * vPager has to be found before initViewPager sets its adapter.
     */
    protected void initView(Bundle savedInstanceState) {

        txtAllComment = (TextView) findViewById(R.id.txtAllComment);
        txtAllComment.setOnClickListener(this);
        txtMyComment = (TextView) findViewById(R.id.txtMyComment);
        txtMyComment.setOnClickListener(this);
        txtPublisherComment = (TextView) findViewById(R.id.txtPublisherComment);
        txtPublisherComment.setOnClickListener(this);
        vPager = (ViewPager) findViewById(R.id.vPager);
        
        btnSendReplyComment = (TextView) findViewById(R.id.btnSendReplyComment);
        btnSendReplyComment.setOnClickListener(this);
        txtReplyComment = (EditText) findViewById(R.id.txtReplyComment);
        txtReplyComment.setFilters(new InputFilter[] { new GBKByteLengthFilter(600) });

        initViewPager();
    }

    @Override
    protected void doClickEvent(int id) {

        super.doClickEvent(id);

        switch(id){
        case R.id.txtAllComment:
            vPager.setCurrentItem(0);
            txtAllComment.setSelected(true);
            txtMyComment.setSelected(false);
            txtPublisherComment.setSelected(false);
            break;
        case R.id.txtMyComment:
            // When logged out, the break leaves the pager on its current page.
            if (!EventApplication.i().IsLogined()) {
                LoginActivity.openActivity(this);
                break;
            }
            vPager.setCurrentItem(1);
            txtAllComment.setSelected(false);
            txtMyComment.setSelected(true);
            txtPublisherComment.setSelected(false);
            break;
        case R.id.txtPublisherComment:
            vPager.setCurrentItem(2);
            txtAllComment.setSelected(false);
            txtMyComment.setSelected(false);
            txtPublisherComment.setSelected(true);
            break;
        case R.id.btnSendReplyComment:
            if (!EventApplication.i().IsLogined()) {
                LoginActivity.openActivity(this);
                break;
            }
            String replyComment = txtReplyComment.getText().toString();
            // Blank or whitespace-only text sends nothing, and the box keeps its content.
            if (StringKit.isNotBlank(replyComment)) {
                //发送评论
                addCommentToServer(txtReplyComment);
            }
            break;
        }
    }

    /**
     * Builds three identical pages that differ only in their filter and their fields. Each page
     * gets a fresh adapter on an empty list, an empty-view text, pull labels for both directions,
     * and a refresh listener. On every page, pull-down reloads from the start and pull-up fetches
     * the next page.
     */
    private void initViewPager() {

        mTabListViews = new ArrayList<View>();

        // View1, 全部
        View v = getLayoutInflater().inflate(R.layout.event_comment_list, null);

        mTxtNoMessageAll = (TextView) v.findViewById(R.id.txtNoMessage);

        mTabListViewAll = (PullToRefreshListView) v.findViewById(R.id.lstComment);
        mTabListViewAllAdapter = new EventCommentAdapter(EventCommentActivity.this, new ArrayList<CommentDto>());
        mTabListViewAll.setAdapter(mTabListViewAllAdapter);
        // Tapping reply in any list routes to clickCommentButton with that row's comment.
        mTabListViewAllAdapter.setOnViewClickListener(new EventCommentAdapter.OnViewClickListener() {
            
            @Override
            public void onReplyClick(View v, CommentDto item) {
                
                clickCommentButton(item);
            }
        });

        CommonKit.setPullLabelFromBoth(getApplicationContext(), mTabListViewAll);

        ViewKit.initEmptyView(mTabListViewAll, "还没有相关评论");

        mTabListViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllComment, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllComment, false);
            }
        });

        // Adding to mTabListViews fixes this page at pager index 0; the next two pages become 1
        // and 2.
        mTabListViews.add(v);



        // View2， 我相关
        v = getLayoutInflater().inflate(R.layout.event_comment_list, null);

        mTxtNoMessageMy = (TextView) v.findViewById(R.id.txtNoMessage);

        mTabListViewMy = (PullToRefreshListView) v.findViewById(R.id.lstComment);
        mTabListViewMyAdapter = new EventCommentAdapter(EventCommentActivity.this, new ArrayList<CommentDto>());
        mTabListViewMy.setAdapter(mTabListViewMyAdapter);
        mTabListViewMyAdapter.setOnViewClickListener(new EventCommentAdapter.OnViewClickListener() {
            
            @Override
            public void onReplyClick(View v, CommentDto item) {
                
                clickCommentButton(item);
            }
        });

        CommonKit.setPullLabelFromBoth(getApplicationContext(), mTabListViewMy);

        ViewKit.initEmptyView(mTabListViewMy, "还没有相关评论");

        mTabListViewMy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllMyComment, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllMyComment, false);
            }
        });

        mTabListViews.add(v);



        // View3， 发布者
        v = getLayoutInflater().inflate(R.layout.event_comment_list, null);

        mTxtNoMessageHost = (TextView) v.findViewById(R.id.txtNoMessage);

        mTabListViewHost = (PullToRefreshListView) v.findViewById(R.id.lstComment);
        mTabListViewHostAdapter = new EventCommentAdapter(EventCommentActivity.this, new ArrayList<CommentDto>());
        mTabListViewHost.setAdapter(mTabListViewHostAdapter);
        mTabListViewHostAdapter.setOnViewClickListener(new EventCommentAdapter.OnViewClickListener() {
            
            @Override
            public void onReplyClick(View v, CommentDto item) {
                
                clickCommentButton(item);
            }
        });

        CommonKit.setPullLabelFromBoth(EventCommentActivity.this, mTabListViewHost);

        ViewKit.initEmptyView(mTabListViewHost, "还没有相关评论");

        mTabListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllHostComment, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCommentFromServer(Const.CommentDisplayFilter.AllHostComment, false);
            }
        });

        mTabListViews.add(v);



        // The adapter is set only after all three pages are in the list, so getCount is 3 from the
        // start.
        vPager.setAdapter(new MyPagerAdapter(mTabListViews));

        vPager.setCurrentItem(0);

        // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
        vPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Loads one page for the list picked by displayFilter. Values other than the mine and
     * publisher filters fall through to the all list. When BelveToApi reports a disconnection, it
     * sends nothing and only stops that list's refresh indicator, so pull gestures do not stay
     * stuck.
     */
    private void getCommentFromServer(final int displayFilter, final boolean isPulldown) {

        if (BelveToApi.IsDisconnected()) {

            if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                mTabListViewMy.onRefreshComplete();
            } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                mTabListViewHost.onRefreshComplete();
            } else {
                mTabListViewAll.onRefreshComplete();
            }

        } else {

            GetCommentRequestDto requestDto = new GetCommentRequestDto();

            requestDto.setUserid(LoginUser.i().getUserId());
            requestDto.setCity(EventApplication.i().getCityId());

            requestDto.setEventid(mEventId);
            requestDto.setDisplayfilter(displayFilter);

            // Pull-down restarts at offset 0 with no begin time, and calls
            // initMessageForNoMoreData on the target list with Mode.BOTH.
            if (isPulldown) {
                requestDto.setBeginindex(0);
                requestDto.setBegintime(null);

                if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                    ApiKit.initMessageForNoMoreData(mTabListViewMy, PullToRefreshBase.Mode.BOTH);
                } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                    ApiKit.initMessageForNoMoreData(mTabListViewHost, PullToRefreshBase.Mode.BOTH);
                } else {
                    ApiKit.initMessageForNoMoreData(mTabListViewAll, PullToRefreshBase.Mode.BOTH);
                }

            } else {
                // Pull-up resumes from that list's own offset and begin time. For example, a
                // pull-down returning 20 items sets the offset to 20, and a pull-up returning 10
                // more makes the next request start at 30.
                if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                    requestDto.setBeginindex(mLastBeginIndexMy);
                    requestDto.setBegintime(mUpdateMyTime);
                } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                    requestDto.setBeginindex(mLastBeginIndexHost);
                    requestDto.setBegintime(mUpdateHostTime);
                } else {
                    requestDto.setBeginindex(mLastBeginIndexAll);
                    requestDto.setBegintime(mUpdateAllTime);
                }
            }
            requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());

            ApiKit.doActionAsync(ActionCode.GetEventComment, requestDto, new BaseActionListener() {

                // Written in doActionComplete and read in onActionEnd. It keeps the int default of
                // 0 when doActionComplete never runs.
                int result;

                @Override
                public void doActionComplete(String data) {
                    GetCommentResponseDto responseDto = GsonKit.fromJson(data, GetCommentResponseDto.class);

                    Log.d("action", "responseDto.getResult() = " + responseDto.getResult());
                    result = responseDto.getResult();

                    // The counts come from whichever filter answered, and all three titles are
                    // rewritten with them.
                    if (ApiKit.isSuccessResponse(result)) {
                        mALLCount = responseDto.getAllcount();
                        mMyCount = responseDto.getMecount();
                        mHostCount = responseDto.getPublishercount();

                        txtAllComment.setText(formatCommentCount("全部(%d)", mALLCount));
                        txtMyComment.setText(formatCommentCount("我相关(%d)", mMyCount));
                        txtPublisherComment.setText(formatCommentCount("发布者(%d)", mHostCount));

                        // Only pull-downs store a new begin time, so every pull-up of a list sends
                        // the time from that list's last pull-down.
                        if (isPulldown) {
                            if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                                mUpdateMyTime = responseDto.getBegintime();
                                mTabListViewMy.setlastUpdateTime(CommonKit.parseDate(mUpdateMyTime));
                            } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                                mUpdateHostTime = responseDto.getBegintime();
                                mTabListViewHost.setlastUpdateTime(CommonKit.parseDate(mUpdateHostTime));
                            } else {
                                mUpdateAllTime = responseDto.getBegintime();
                                mTabListViewAll.setlastUpdateTime(CommonKit.parseDate(mUpdateAllTime));
                            }
                        }

                        List<CommentDto> commentlist = responseDto.getCommentlist();
                        // Non-empty page: a pull-down replaces the list and sets the offset to the
                        // adapter count, while a pull-up appends and adds the page size to the
                        // offset.
                        if (CollectionKit.isNotEmpty(commentlist)) {

                            if (isPulldown) {
                                if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                                    mTabListViewMyAdapter.resetDataList(commentlist);
                                    mLastBeginIndexMy = mTabListViewMyAdapter.getCount();
                                } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                                    mTabListViewHostAdapter.resetDataList(commentlist);
                                    mLastBeginIndexHost = mTabListViewHostAdapter.getCount();
                                } else {
                                    mTabListViewAllAdapter.resetDataList(commentlist);
                                    mLastBeginIndexAll = mTabListViewAllAdapter.getCount();
                                }

                            } else {

                                if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                                    mTabListViewMyAdapter.addDataItem(commentlist);
                                    mLastBeginIndexMy += commentlist.size();
                                } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                                    mTabListViewHostAdapter.addDataItem(commentlist);
                                    mLastBeginIndexHost += commentlist.size();
                                } else {
                                    mTabListViewAllAdapter.addDataItem(commentlist);
                                    mLastBeginIndexAll += commentlist.size();
                                }
                            }
                        } else {
                            // Empty page: a pull-down clears the list and resets the offset to 0.
                            // An empty pull-up changes neither the list nor the offset.
                            if (isPulldown) {

                                if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                                    mTabListViewMyAdapter.clearDataList();
                                    mLastBeginIndexMy = 0;
                                } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                                    mTabListViewHostAdapter.clearDataList();
                                    mLastBeginIndexHost = 0;
                                } else {
                                    mTabListViewAllAdapter.clearDataList();
                                    mLastBeginIndexAll = 0;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                    if (displayFilter == Const.CommentDisplayFilter.AllMyComment) {
                        mTabListViewMy.onRefreshComplete();
                        ApiKit.showMessageForNoMoreData(result, mTabListViewMy);
                    } else if (displayFilter == Const.CommentDisplayFilter.AllHostComment) {
                        mTabListViewHost.onRefreshComplete();
                        ApiKit.showMessageForNoMoreData(result, mTabListViewHost);
                    } else {
                        mTabListViewAll.onRefreshComplete();
                        ApiKit.showMessageForNoMoreData(result, mTabListViewAll);
                    }
                }

                @Override
                public String getSyncKey(int actionCode) {
                    return super.getSyncKey(actionCode) + displayFilter;
                }
            });
        }
    }

    /**
     * Only onPageSelected acts; it mirrors the pager position onto the three tab highlights.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {

            // Cases 0 to 2 match the order in which initViewPager added the pages.
            switch (page) {

            case 0:
                txtAllComment.setSelected(true);
                txtMyComment.setSelected(false);
                txtPublisherComment.setSelected(false);
                break;

            case 1:
                txtAllComment.setSelected(false);
                txtMyComment.setSelected(true);
                txtPublisherComment.setSelected(false);
                break;
            case 2:
                txtAllComment.setSelected(false);
                txtMyComment.setSelected(false);
                txtPublisherComment.setSelected(true);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Serves the fixed, prebuilt page views. The key object for each position is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mListViews.get(position), 0);

            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        /**
         * Returns no saved state, so the adapter has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Prepares the reply box for a reply to item; when logged out, it opens LoginActivity instead
     * and leaves the reply target unchanged. It stores the target, sets the hint, focuses the box
     * and shows the keyboard.
     */
    private void clickCommentButton(CommentDto item) {
        
        if (!EventApplication.i().IsLogined()) {
            LoginActivity.openActivity(this);
            
        } else {
            repliedCommentDto = item;
            
            // make hint
            if (StringKit.equals(LoginUser.i().getUsername(), item.getFromusername())) {
                txtReplyComment.setHint("");
            } else {
                txtReplyComment.setHint(EventLogic.i().makeRepliedCommentHint(item.getFromusername()));
            }
            
            txtReplyComment.requestFocus();
            showSoftInputFromWindow(txtReplyComment);
        }
    }

    /**
     * Fills pattern with count and uses 0 when count is null or not positive. For example, 5 gives
     * 全部(5), while -1 or null gives 全部(0).
     */
    private String formatCommentCount(String pattern, Integer count) {
        
        if (count != null && count > 0) {
            return String.format(pattern, count);
        } else {
            return String.format(pattern, 0);
        }
    }
    
    /**
     * Posts the text in txtReplyComment for this event from the logged-in user. A recipient is
     * added only when the reply target belongs to another user; this is checked by user id,
     * whereas clickCommentButton compares usernames.
     */
    private void addCommentToServer(final TextView txtReplyComment) {
        
        AddCommentRequestDto requestDto = new AddCommentRequestDto();

        requestDto.setEventid(mEventId);
        requestDto.setFromuserid(LoginUser.i().getUserId());
        if (repliedCommentDto != null && !StringKit.equals(repliedCommentDto.getFromuserid(), LoginUser.i().getUserId())) {
            requestDto.setTouserid(repliedCommentDto.getFromuserid());
        }
        
        requestDto.setContent(txtReplyComment.getText().toString());
        requestDto.setCity(EventApplication.i().getCityId());

        ApiKit.doActionAsync(ActionCode.AddComment, requestDto, new BaseActionListener() {

            @Override
            public void doActionComplete(String data) {
                AddCommentResponseDto responseDto = GsonKit.fromJson(data, AddCommentResponseDto.class);

                // Success here means a result of exactly 0. Any other result shows the server
                // message as a toast and keeps the typed text.
                if (responseDto.getResult() == 0) {

                    txtReplyComment.setText("");
                    txtReplyComment.setHint("");

                    // The returned comment is placed at the top of the mine and all lists, and
                    // their counts go up by one, without reloading from the server.
                    if (responseDto.getComment() != null) {
                        mTabListViewMyAdapter.getDataList().add(0, responseDto.getComment());
                        mTabListViewMyAdapter.notifyDataSetChanged();

                        mTabListViewAllAdapter.getDataList().add(0, responseDto.getComment());
                        mTabListViewAllAdapter.notifyDataSetChanged();

                        mALLCount++;
                        mMyCount++;
                        
                        txtAllComment.setText(formatCommentCount("全部(%d)", mALLCount));
                        txtMyComment.setText(formatCommentCount("我相关(%d)", mMyCount));

                        // The publisher list and count change only when the new comment's author
                        // id equals the event's publisher id.
                        if (responseDto.getComment().getFromuserid().equals(mPublisherId)) {
                            mHostCount++;
                            txtPublisherComment.setText(formatCommentCount("发布者(%d)", mHostCount));

                            mTabListViewHostAdapter.getDataList().add(0, responseDto.getComment());
                            mTabListViewHostAdapter.notifyDataSetChanged();
                        }
                    }
                    
                    repliedCommentDto = null;

                } else {
                    MessageKit.showToast(EventCommentActivity.this, responseDto.getMessage());
                }
            }
        });
    }
    
    @Override
    protected String getScreenId() {
        return "comment";
    }
    
}
