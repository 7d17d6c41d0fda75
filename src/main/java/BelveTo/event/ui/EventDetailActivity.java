/*
 * Shows one event in one of four modes chosen by the screen type in the launch parameter: the
 * public detail, the publisher's own detail, the publisher's draft, or a local draft preview. The
 * server-backed modes fetch the event, bind it through setEventToView and then chain a request for
 * the first page of comments. The pull-to-refresh indicator is stopped by whichever callback ends
 * that chain. The fields mEvent, mAlarmFlag, mInterestFlag and repliedCommentDto are shared
 * between the network callbacks and the click handlers. The comment, alarm, interest, share,
 * report and menu actions all read that loaded state and update it after the server confirms.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.DateKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventCommentAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.AddAlarmRequestDto;
import belveto.event.api.requestdto.AddCommentRequestDto;
import belveto.event.api.requestdto.AddInterestRequestDto;
import belveto.event.api.requestdto.DeleteAlarmRequestDto;
import belveto.event.api.requestdto.DeleteEventRequestDto;
import belveto.event.api.requestdto.DeleteInterestRequestDto;
import belveto.event.api.requestdto.GetEventCommentRequestDto;
import belveto.event.api.requestdto.GetEventDetailRequestDto;
import belveto.event.api.requestdto.GetPublishDetailRequestDto;
import belveto.event.api.responsedto.AddAlarmResponseDto;
import belveto.event.api.responsedto.AddCommentResponseDto;
import belveto.event.api.responsedto.AddInterestResponseDto;
import belveto.event.api.responsedto.DeleteAlarmResponseDto;
import belveto.event.api.responsedto.DeleteEventResponseDto;
import belveto.event.api.responsedto.DeleteInterestResponseDto;
import belveto.event.api.responsedto.GetEventCommentResponseDto;
import belveto.event.api.responsedto.GetEventDetailResponseDto;
import belveto.event.api.responsedto.GetPublishDetailResponseDto;
import belveto.event.common.Const;
import belveto.event.common.HideSoftInputLinearLayout;
import belveto.event.common.Util;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.EventAlarmDao;
import belveto.event.dto.CommentDto;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.dialog.DateTimeDialog;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.logic.EventLogic;
import belveto.event.model.EventAlarm;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.paramdto.EventDetailParamDto;

public class EventDetailActivity extends BaseLayoutActivity {

    /**
     * Screen type values travel in EventDetailParamDto and choose the fetch path, the pull mode,
     * the menu items and which views are shown; DRAFT_PREVIEW is the only mode that never contacts
     * the server.
     */
    public static final int SCREEN_TYPE_EVENT_DETAIL = 1; //所有用户查看的活动详情
    public static final int SCREEN_TYPE_EVENT_PUBLISH = 2;//活动发布者看自己活动的详情
    public static final int SCREEN_TYPE_EVENT_DRAFT = 3;//活动发布者看自己活动的详情(当作草稿)
    public static final int SCREEN_TYPE_EVENT_DRAFT_PREVIEW = 4;//活动发布者看自己草稿的预览(页面内容来源于传递的参数，而不是从服务器获取)
    /**
     * Root content view; made visible once event data has been bound or a detail response
     * succeeds.
     */
    View vMain;
    /**
     * Pull-down reloads the whole detail; the spinner is stopped by the detail or comment request
     * callbacks, never by the listener itself.
     */
    private PullToRefreshScrollView svBody = null;
    WebView webView;
    /**
     * Exactly one of these three footer states is made visible per comment response, chosen by its
     * result code.
     */
    View vNoComments, vNoMoreComments, vMoreComments;
    //活动头
    TextView txtEventName;
    TextView txtEventStatus;
    TextView txtFree;
    TextView txtReserve;
    TextView txtLimitNumber;
    TextView txtSponsor;
    TextView txtPartyTime;
    TextView txtLocation;
    //活动评论部分
    View vSendReplyComment;
    private TextView btnSendReplyComment;
    private EditText txtReplyComment;
    private ListView lstComment = null;
    private EventCommentAdapter mEventCommentListAdapter = null;
    private TextView txtCommentCount;
    //活动底部
    private LinearLayout vEventFooter;
    /**
     * Footer action icons; the alarm and interest icons reflect mAlarmFlag and mInterestFlag only
     * while a user is logged in.
     */
    ImageView imgCommentButton, imgAlarmButton, imgInterestButton;
    View vComment, vAlarm, vInterest;
    //发布统计和购买列表
    private View vPublishStatisticsBuy;
    /**
     * Looked up only on the PUBLISH screen, so they stay null in every other mode and must not be
     * touched there.
     */
    private TextView txtClickNumber, txtInterestNumber, txtCommentNumber, txtSpreadNumber;
    private ListView lstBuy;

    //发布发送参数
    private EventDetailParamDto mEventDetailParamDto = null;
    //当前用户正在回复用户id
    private String replyUserId = "";
    private CommentDto repliedCommentDto;//正在回复某个人的评论
    /**
     * Loaded event: set from a detail response, or taken from the parameter in draft preview;
     * share, more comments and alarm creation read it.
     */
    EventDto mEvent;
    int mAlarmFlag;//当前用户对此活动是否有闹钟标志：0：没有，1：有
    int mInterestFlag;//当前用户对此活动是否有关注标志：0：没有，1：有
    /**
     * Begin time string saved by setEventToView; used only to preset the alarm dialog.
     */
    String mBeginTime;
    /**
     * Created on the first alarm request and then reused, so its initial time is fixed at that
     * moment.
     */
    private DateTimeDialog mAlarmTimeDialog;

    /**
     * Builds an intent for the server-loaded modes: only the id, screen type and status are passed
     * and the event itself is left null to be fetched.
     */
    public static Intent newIntent(Context activity, String eventId, int screenType, int eventStatus) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        EventDetailParamDto paramDto = new EventDetailParamDto();
        paramDto.setEventId(eventId);
        paramDto.setEventDto(null);
        paramDto.setScreenType(screenType);
        paramDto.setEventStatus(eventStatus);
        intent.putExtra("KEY_PARAMETER_DTO", paramDto);
        return intent;
    }

    /**
     * Builds an intent for draft preview: the whole event is carried in the parameter, with no id
     * and status Create, so nothing is fetched.
     */
    public static Intent newIntent(Activity activity, EventDto event) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        EventDetailParamDto paramDto = new EventDetailParamDto();
        paramDto.setEventId(null);
        paramDto.setEventDto(event);
        paramDto.setScreenType(SCREEN_TYPE_EVENT_DRAFT_PREVIEW);
        paramDto.setEventStatus(Const.EventStatus.Create);
        intent.putExtra("KEY_PARAMETER_DTO", paramDto);
        return intent;
    }

    /**
     * Convenience wrapper that starts the server-loaded variant from an activity.
     */
    public static void openActivity(Activity activity, String eventId, int screenType, int eventStatus) {
        activity.startActivity(newIntent(activity, eventId, screenType, eventStatus));
    }

    /**
     * Convenience wrapper that starts the draft preview for an unsaved event.
     */
    public static void openActivity(Activity activity, EventDto event) {
        activity.startActivity(newIntent(activity, event));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.event_detail_activity;
    }


    /**
     * Screen identifier string handed to the base activity.
     */
    @Override
    protected String getScreenId() {
        return "event";
    }


    /**
     * Creation order matters: parameter first, then views, then the first load, because
     * refreshEventDetail binds into views that initViews looks up.
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // Cast before the base call so the typed parameter is already set for any overridden
        // method that runs during base creation.
        mEventDetailParamDto = (EventDetailParamDto) mParamDto;
        super.doCreateEvent(savedInstanceState);
        // Shows the share button whose click arrives in doClickEvent as R.id.imgShare.
        titleBar.setButtonVisibility(R.id.imgShare);

        initViews(savedInstanceState);
        refreshEventDetail();
        // While the keyboard is up the footer is hidden to leave room for the reply bar.
        SetOnKeyBoardStateChangerListener(new HideSoftInputLinearLayout.KeyBoardStateChangerListener() {
            @Override
            public void onKeyBoardStateChange(byte state) {
                //当弹出键盘时，隐藏点评部分
                if (state == HideSoftInputLinearLayout.KEYBOARD_STATE_SHOW) {
                    vEventFooter.setVisibility(View.GONE);
                } else {
                    // A hidden keyboard restores the footer only when the reply is empty, so a
                    // half-typed reply keeps its input bar on screen.
                    if (StringKit.isEmpty(txtReplyComment.getText().toString())) {
                        vSendReplyComment.setVisibility(View.GONE);
                        vEventFooter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Called on create and on every pull-down; publisher and draft screens use the publish
     * endpoint, preview binds local data, and all others use the public endpoint.
     */
    private void refreshEventDetail() {
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH || mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT) {
            setTitle("发布详情");
            getPublishDetailFromServer(mEventDetailParamDto.getEventId());
        } else if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT_PREVIEW) {
            setTitle("发布详情");
            // The preview path makes no request and loads no comments; its pull mode is disabled
            // in initViews, so no spinner needs stopping.
            mEvent = mEventDetailParamDto.getEventDto();
            setEventToView(mEvent);
        } else {
            setTitle("活动详情");
            getEventDetailFromServer(mEventDetailParamDto.getEventId());
        }
    }


    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    protected void initViews(Bundle savedInstanceState) {
        // Reads mEventDetailParamDto, so it must run after doCreateEvent has assigned it.
        vMain = findViewById(R.id.vMain);

        //活动详情
        webView = (WebView) findViewById(R.id.wvEventDetailContent);
        //页面加载完后按内容高度设置最小高度
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // getContentHeight is only meaningful after the page has laid out, which is why
                // this runs in onPageFinished.
                view.setMinimumHeight(view.getContentHeight());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Three mutually exclusive comment footers, toggled in getEventCommentFromServer.
        vNoComments = findViewById(R.id.vNoComments);
        vNoMoreComments = findViewById(R.id.vNoMoreComments);
        vMoreComments = findViewById(R.id.vMoreComments);

        //包含的头信息
        txtEventName = (TextView) findViewById(R.id.txtEventName);
        txtEventStatus = (TextView) findViewById(R.id.txtEventStatus);
        txtFree = (TextView) findViewById(R.id.txtFree);
        txtReserve = (TextView) findViewById(R.id.txtReserve);
        txtLimitNumber = (TextView) findViewById(R.id.txtLimitNumber);
        txtSponsor = (TextView) findViewById(R.id.txtSponsor);
        txtPartyTime = (TextView) findViewById(R.id.txtPartyTime);
        txtLocation = (TextView) findViewById(R.id.txtLocation);

        //初始化活动回复部分
        txtReplyComment = (EditText) findViewById(R.id.txtReplyComment);
        lstComment = (ListView) findViewById(R.id.lstComment);
        // Starts empty; each comment response replaces or clears its list.
        mEventCommentListAdapter = new EventCommentAdapter(this, new ArrayList<CommentDto>());
        lstComment.setAdapter(mEventCommentListAdapter);
        // Replying to a row opens the same input bar as the footer button, but with that comment
        // as the reply target.
        mEventCommentListAdapter.setOnViewClickListener(new EventCommentAdapter.OnViewClickListener() {
            @Override
            public void onReplyClick(View v, CommentDto item) {
                clickCommentButton(item);
            }
        });
        vSendReplyComment = findViewById(R.id.vSendReplyComment);
        // Hidden until the comment button or a row's reply action opens it.
        vSendReplyComment.setVisibility(View.GONE);
        // Caps reply input with GBKByteLengthFilter at its limit of 600.
        txtReplyComment.setFilters(new InputFilter[]{new GBKByteLengthFilter(600)});
        btnSendReplyComment = (TextView) findViewById(R.id.btnSendReplyComment);
        // Routes to doClickEvent through the activity's click handling.
        btnSendReplyComment.setOnClickListener(this);
        txtCommentCount = (TextView) findViewById(R.id.txtCommentCount);

        svBody = (PullToRefreshScrollView) findViewById(R.id.svBody);
        // Preview has nothing to reload, so pulling is turned off.
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT_PREVIEW) {
            svBody.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            CommonKit.setPullLabelFromStart(this, svBody);
            // Only pull-down is handled; it reruns the same load path as creation.
            svBody.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    refreshEventDetail();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                }
            });
        }

        // These go through the base helper rather than findViewById and need no casts.
        vEventFooter = getViewById(R.id.vEventFooter);
        imgCommentButton = getViewById(R.id.imgCommentButton);
        imgAlarmButton = getViewById(R.id.imgAlarmButton);
        imgInterestButton = getViewById(R.id.imgInterestButton);
        vComment = getViewById(R.id.vComment);
        vAlarm = getViewById(R.id.vAlarm);
        vInterest = getViewById(R.id.vInterest);
        // Each registered id is dispatched to doClickEvent.
        setOnClickListener(R.id.vComment);
        setOnClickListener(R.id.vMoreComments);
        setOnClickListener(R.id.vAlarm);
        setOnClickListener(R.id.vInterest);
        setOnClickListener(R.id.txtInform);

        vPublishStatisticsBuy = findViewById(R.id.vPublishStatisticsBuy);
        // Statistics and the buyer list are shown only to the publisher viewing their own
        // published event.
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH) {
            vPublishStatisticsBuy.setVisibility(View.VISIBLE);
            txtClickNumber = (TextView) findViewById(R.id.txtClickNumber);
            txtInterestNumber = (TextView) findViewById(R.id.txtInterestNumber);
            txtCommentNumber = (TextView) findViewById(R.id.txtCommentNumber);
            txtSpreadNumber = (TextView) findViewById(R.id.txtSpreadNumber);
            lstBuy = (ListView) findViewById(R.id.lstBuy);

        } else {
            vPublishStatisticsBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Extends the base menu; the items added depend on screen type and the status passed in the
     * intent.
     */
    @Override
    protected List<MenuPopupWindow.Item> getMenuItemList() {
        List<MenuPopupWindow.Item> menuItemList = super.getMenuItemList();
        menuItemList.add(new MenuPopupWindow.Item("首页", Const.MenuItem.Home));
        menuItemList.add(new MenuPopupWindow.Item("消息", Const.MenuItem.MyMessage));
        menuItemList.add(new MenuPopupWindow.Item("搜索", Const.MenuItem.Search));
        // Promotion is offered for any event except an unsaved preview.
        if (mEventDetailParamDto.getScreenType() != SCREEN_TYPE_EVENT_DRAFT_PREVIEW) {
            menuItemList.add(new MenuPopupWindow.Item("推广", Const.MenuItem.EventSpread));
        }

        // Menu entries depend on the status passed in the intent, not on the loaded event.
        // Statuses 5, 6 and 8 offer delete, 1 offers edit and take offline, and 7 offers view. Item ids
        // must match the cases in doMenuSelected.
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH || mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT) {
            int status = mEventDetailParamDto.getEventStatus();
            //删除按钮
            if (status == Const.EventStatus.Offline || status == Const.EventStatus.Finished || status == Const.EventStatus.PublishNotAllowed) {
                menuItemList.add(new MenuPopupWindow.Item("删除", Const.MenuItem.Delete));
            }
            //下线按钮
            if (status == Const.EventStatus.Publishing) {
                menuItemList.add(new MenuPopupWindow.Item("编辑活动", Const.MenuItem.EventEdit));
                menuItemList.add(new MenuPopupWindow.Item("下线", Const.MenuItem.DownLine));
            }
            //查看按钮
            if (status == Const.EventStatus.ModifyNotAllowed) {
                menuItemList.add(new MenuPopupWindow.Item("查看", Const.MenuItem.ShowEventDraft));
            }
        }
        return menuItemList;
    }

    /**
     * Base handling runs first, then this class acts on the item ids it adds.
     */
    @Override
    protected void doMenuSelected(View view, MenuPopupWindow.Item item, int position) {
        super.doMenuSelected(view, item, position);
        switch (item.getId()) {
            case Const.MenuItem.Delete:
                ConfirmDialog.showConfirm(this, "是否删除本活动", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteEventFromServer();
                    }
                });
                break;
            case Const.MenuItem.DownLine://下线
                // Taking an event offline is done through the apply screen in offline mode, not
                // directly here.
                EventApplyActivity.openActivity(this, EventApplyActivity.SCREEN_TYPE_APPLY_OFFLINE, mEventDetailParamDto.getEventId());
                break;
            // Edit and view both open the editor with the same id and status; the editor is left
            // to decide what may be changed.
            case Const.MenuItem.EventEdit:
            case Const.MenuItem.ShowEventDraft:
                EventEditActivity.openActivity(this, mEventDetailParamDto.getEventId(), mEventDetailParamDto.getEventStatus());
                break;
            // Claim is not among the items this class adds; this case acts only if the base list
            // supplies it.
            case Const.MenuItem.Claim:
                EventApplyActivity.openActivity(this, EventApplyActivity.SCREEN_TYPE_CLAIM, mEventDetailParamDto.getEventId());
                break;

        }
    }


    /**
     * Base click handling runs first; ids not listed here are left to it.
     */
    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.vComment:
                clickCommentButton(null);
                break;
            case R.id.btnSendReplyComment:
                // Sending requires login; otherwise the login screen opens and the draft stays in
                // the box.
                if (!EventApplication.i().IsLogined()) {
                    LoginActivity.openActivity(this);
                } else {
                    //验证
                    String replyComment = txtReplyComment.getText().toString();
                    // Whitespace-only text is ignored without feedback.
                    if (StringKit.isNotBlank(replyComment)) {
                        addCommentToServer(txtReplyComment);
                    }
                }
                break;
            case R.id.vMoreComments:
                // Uses the loaded mEvent, so it needs the detail to have been bound.
                EventCommentActivity.openActivity(this, mEvent.getEventid(), mEvent.getEventname(), mEvent.getPublisherid());
                break;

            // Reporting reuses the claim mode of the apply screen and, like sending, requires
            // login.
            case R.id.txtInform://举报
                if (!EventApplication.i().IsLogined()) {
                    LoginActivity.openActivity(this);
                } else {
                    EventApplyActivity.openActivity(this, EventApplyActivity.SCREEN_TYPE_CLAIM, mEventDetailParamDto.getEventId());
                }
                break;
            case R.id.vAlarm://设置闹钟
                switchAlarmFlag();
                break;
            case R.id.vInterest://关注
                switchInterestFlag();
                break;
            // The title bar share button made visible in doCreateEvent.
            case R.id.imgShare://分享
                doShare();
                break;
        }
    }

    /**
     * Opens the share panel limited to the four listed platforms, with the loaded mEvent's name,
     * link and thumbnail; mEvent must be set.
     */
    private void doShare() {

        // 支持分享的平台
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE};
        // Name serves as both text and title; each listener outcome only shows a toast and logs
        // the platform.
        new ShareAction(this).setDisplayList(displaylist)
                .withText(mEvent.getEventname())
                .withTitle(mEvent.getEventname())
                .withTargetUrl(mEvent.getEventurl())
                .withMedia(new UMImage(this, mEvent.getThumbnail()))
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MessageKit.showToast(EventDetailActivity.this, "分享成功");
                        Log.d(TAG, share_media+" 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        MessageKit.showToast(EventDetailActivity.this, "分享失败");
                        Log.d(TAG, share_media+" 分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        MessageKit.showToast(EventDetailActivity.this, "分享取消");
                        Log.d(TAG, share_media+" 分享取消");
                    }
                }).open();
    }

    /**
     * Forwards results to the share SDK so it can finish a share that returned through another
     * activity.
     */
    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除活动
     */
    private void deleteEventFromServer() {
        // Deletes by the id from the intent; the draft flag is chosen from the intent status.
        DeleteEventRequestDto requestDto = new DeleteEventRequestDto();
        requestDto.setEventid(mEventDetailParamDto.getEventId());
        requestDto.setCity(EventApplication.i().getCityId());
        // Example: status PublishNotAllowed sends EventDraft; Offline or Finished send Event.
        if (mEventDetailParamDto.getEventStatus() == Const.EventStatus.PublishNotAllowed) {
            requestDto.setDraftflag(Const.DraftFlag.EventDraft);//draftflag (int, optional): 删除标志 1：删除活动 2：删除草稿箱活动 ,
        } else {
            requestDto.setDraftflag(Const.DraftFlag.Event);
        }
        ApiKit.doActionAsync(ActionCode.DeleteEvent, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                DeleteEventResponseDto responseDto = GsonKit.fromJson(data, DeleteEventResponseDto.class);
                // Only result 0 counts as success; any other result shows the server message and
                // keeps the screen open.
                if (responseDto.getResult() == 0) {
                    MessageKit.showToast(EventDetailActivity.this, "活动已删除");
                    // RESULT_OK tells the caller the event is gone before this screen closes.
                    setResult(RESULT_OK);
                    ApplicationKit.finish(EventDetailActivity.this);
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }

    /**
     * 从服务器获取活动信息
     *
     * @param eventId
     */
    private void getEventDetailFromServer(String eventId) {
        // Public detail request: the user id and city travel with the event id from the intent.
        GetEventDetailRequestDto requestDto = new GetEventDetailRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());// 用户id
        requestDto.setEventid(eventId); // 活动id
        requestDto.setCity(EventApplication.i().getCityId());//: 城市id
        // result stays -1 until a response has been parsed. Unless it is 0, onActionEnd stops the
        // pull-to-refresh indicator itself. On success the indicator keeps running until the
        // chained comment request's onActionEnd stops it.
        sendRequest(ActionCode.GetEventDetail, requestDto, new BaseActionListener() {
            int result = -1;

            @Override
            public void doActionComplete(String data) {
                GetEventDetailResponseDto responseDto = GsonKit.fromJson(data, GetEventDetailResponseDto.class);
                result = responseDto.getResult();
                if (responseDto.getResult() == 0) {
                    // Replaces any earlier event on each refresh; the alarm and interest flags are
                    // re-read from it in setEventToView.
                    mEvent = responseDto.getEvent();

                    // Example: status Offline or Deleted makes the test false, so the screen
                    // closes. A null event passes, skips binding, and still loads comments.
                    if (mEvent == null || mEvent.getStatus() != Const.EventStatus.Offline && mEvent.getStatus() != Const.EventStatus.Deleted) {
                        if (mEvent != null) {
                            setEventToView(mEvent);
                        }
                        vMain.setVisibility(View.VISIBLE);
                        // Chained only after a successful response, so the comment callback is the
                        // one that stops the spinner.
                        getEventCommentFromServer(mEventDetailParamDto.getEventId());
                    } else {
                        MessageKit.showToast(EventDetailActivity.this, "活动已下线");
                        ApplicationKit.finish(EventDetailActivity.this);
                    }
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                if (result != 0) {
                    svBody.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 从服务器获取发布详情
     *
     * @param eventId
     */
    private void getPublishDetailFromServer(String eventId) {
        GetPublishDetailRequestDto requestDto = new GetPublishDetailRequestDto();
        requestDto.setEventid(eventId); // 活动id
        // Example: a published event with status PublishChecking or PublishNotAllowed is read as
        // EventDraft; other statuses read as Event; the draft screen always reads as EventDraft.
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH) {
            int status = mEventDetailParamDto.getEventStatus();
            if (status == Const.EventStatus.PublishChecking || status == Const.EventStatus.PublishNotAllowed) {
                requestDto.setDraftflag(Const.DraftFlag.EventDraft);
            } else {
                requestDto.setDraftflag(Const.DraftFlag.Event);
            }
        } else if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT) { //草稿详情
            requestDto.setDraftflag(Const.DraftFlag.EventDraft);
        }
        requestDto.setCity(EventApplication.i().getCityId());//: 城市id
        // Same sentinel as the public detail request. A parsed successful response leaves the
        // refresh indicator running for the comment request started below; any other stops it.
        sendRequest(ActionCode.GetPublishDetail, requestDto, new BaseActionListener() {
            int result = -1;

            @Override
            public void doActionComplete(String data) {
                GetPublishDetailResponseDto responseDto = GsonKit.fromJson(data, GetPublishDetailResponseDto.class);
                result = responseDto.getResult();
                // Unlike the public path there is no offline check, so the publisher can view any
                // status.
                if (responseDto.getResult() == 0) {
                    mEvent = responseDto.getEvent();
                    if (mEvent != null) {
                        setEventToView(mEvent);
                    }
                    vMain.setVisibility(View.VISIBLE);
                    // 统计和购买列表的视图只在发布详情中初始化
                    if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH) {
                        setPublishStatistics(responseDto.getEvent(), responseDto.getBuylist());
                    }
                    // Same chaining as the public path; the comment callback ends the refresh.
                    getEventCommentFromServer(mEventDetailParamDto.getEventId());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                if (result != 0) {
                    svBody.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 向活动视图容器绑定活动信息
     *
     * @param event
     */
    private void setEventToView(EventDto event) {
        // Content is HTML from the event and is loaded with a null base URL.
        String content = event.getContent();
        // Wraps the HTML fragment in a page whose images are stretched to the view width. The
        // page is passed as it is, with its charset as the encoding, so % and # stay text.
        webView.loadDataWithBaseURL(null, "<html><head><style>img {width:100%;}</style></head><body>" + content + "</body></html>", "text/html", "UTF-8", null);
        // Kept for the alarm dialog's default time.
        mBeginTime = event.getBegintime();
        txtEventName.setText(event.getEventname());
        //发布人详情显示活动状态
        if (mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_PUBLISH || mEventDetailParamDto.getScreenType() == SCREEN_TYPE_EVENT_DRAFT) {
            if (event.getStatus() == Const.EventStatus.Publishing) {
                txtEventStatus.setVisibility(View.VISIBLE);
            } else {
                txtEventStatus.setVisibility(View.GONE);
            }
        } else {
            txtEventStatus.setVisibility(View.GONE);
        }
        // These flag and limit getters return wrappers unboxed with intValue, so the event must
        // carry them non-null.
        if (event.getFreeflag().intValue() == 1) {
            txtFree.setVisibility(View.VISIBLE);
        } else {
            txtFree.setVisibility(View.GONE);
        }
        //预约标志
        if (event.getReserveflag().intValue() == 0) {
            // The reserve label is shown when the flag is 0, the opposite sense of the free flag.
            txtReserve.setVisibility(View.VISIBLE);
        } else {
            txtReserve.setVisibility(View.GONE);
        }
        //活动限制人数
        if (event.getMemberlimit().intValue() > 0) {
            // Example: a limit of 30 fills the event_member_limit format string with 30; a limit
            // of 0 or less hides the label.
            txtLimitNumber.setText(String.format(getResources().getString(R.string.event_member_limit), event.getMemberlimit()));
            txtLimitNumber.setVisibility(View.VISIBLE);
        } else {
            txtLimitNumber.setVisibility(View.GONE);
        }
        txtSponsor.setText(event.getPublishername());
        // Time range formatting is delegated to EventLogic, which writes into the view.
        EventLogic.i().showTime(txtPartyTime, event.getBegintime(), event.getEndtime());
        txtLocation.setText(event.getEventlocation());
        // Icons are refreshed right after each flag is copied so they match the new event.
        mAlarmFlag = event.getAlarmflag();
        changeAlarmIcon();
        mInterestFlag = event.getInterestflag();
        changeInterestIcon();
        // Also covers draft preview, which never passes through the response handlers that show
        // it.
        vMain.setVisibility(View.VISIBLE);
    }

    /**
     * 设置活动发布统计和已经购买列表
     *
     * @param event
     * @param buylist
     */
    private void setPublishStatistics(GetPublishDetailResponseDto.Event event, List<GetPublishDetailResponseDto.BuylistDto> buylist) {
        // A null event leaves the four counters as they were.
        if (event != null) {
            txtClickNumber.setText(String.valueOf(event.getClicknumber()));
            txtInterestNumber.setText(String.valueOf(event.getInterestnumber()));
            txtCommentNumber.setText(String.valueOf(event.getCommentnumber()));
            txtSpreadNumber.setText(String.valueOf(event.getSpreadnumber()));
        }
        if (CollectionKit.isNotEmpty(buylist)) {
            // Height is recomputed after setting the adapter, since the list is inside the scroll
            // view.
            lstBuy.setAdapter(new EventPublishBuyListAdapter(this, buylist));
            Util.resizeListHeight(lstBuy);
        } else {
            // An empty adapter clears rows left from a previous refresh.
            lstBuy.setAdapter(new EventPublishBuyListAdapter(this, new ArrayList<GetPublishDetailResponseDto.BuylistDto>()));
        }
    }

    /**
     * A logged-out user always sees the off icon, whatever mAlarmFlag holds.
     */
    private void changeAlarmIcon() {
        if (EventApplication.i().IsLogined()) {
            if (1 == mAlarmFlag) {
                imgAlarmButton.setImageResource(R.drawable.notification_on);
            } else {
                imgAlarmButton.setImageResource(R.drawable.notification_icon);
            }
        } else {
            imgAlarmButton.setImageResource(R.drawable.notification_icon);
        }
    }

    /**
     * Same rule as the alarm icon: a logged-out user sees the plain heart.
     */
    private void changeInterestIcon() {
        if (EventApplication.i().IsLogined()) {
            if (1 == mInterestFlag) {
                imgInterestButton.setImageResource(R.drawable.heart_icon_on);
            } else {
                imgInterestButton.setImageResource(R.drawable.heart_icon);
            }
        } else {
            imgInterestButton.setImageResource(R.drawable.heart_icon);
        }
    }

    /**
     * 从服务器拉取活动相关回复
     *
     * @param eventId
     */
    private void getEventCommentFromServer(String eventId) {
        // Asks for the first page of comments for the detail bottom display; a full list is in
        // EventCommentActivity.
        GetEventCommentRequestDto requestDto = new GetEventCommentRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());// 用户id
        requestDto.setEventid(eventId); // 活动id
        requestDto.setDisplayfilter(Const.CommentDisplayFilter.EventDetailBottom);
        requestDto.setBeginindex(0);
        requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());// 流量标志
        requestDto.setCity(EventApplication.i().getCityId());//: 城市id
        ApiKit.doActionAsync(ActionCode.GetEventComment, requestDto, new BaseActionListener() {
            // Kept as a field so the result code is available after parsing.
            int result;
            @Override
            public void doActionComplete(String data) {
                GetEventCommentResponseDto responseDto = GsonKit.fromJson(data, GetEventCommentResponseDto.class);
                result = responseDto.getResult();
                // Nothing changes on a failed response, but onActionEnd still stops the spinner.
                if (ApiKit.isSuccessResponse(result)) {
                    Integer allCount = responseDto.getAllcount();
                    // Example: allcount 7 shows 7 comments; null, 0 or a negative value shows 0.
                    if (allCount != null && allCount > 0) {
                        txtCommentCount.setText(String.format("%d条评论", allCount));
                    }else{
                        txtCommentCount.setText(String.format("%d条评论", 0));
                    }
                    responseDto.getMecount();
                    responseDto.getPublishercount();
                    List<CommentDto> commentlist = responseDto.getCommentlist();
                    if (CollectionKit.isNotEmpty(commentlist)) {
                        // Replaces the whole list, so a reload after posting does not duplicate
                        // rows.
                        mEventCommentListAdapter.resetDataList(commentlist);
                    } else {
                        mEventCommentListAdapter.clearDataList();
                    }
                    // Recomputed after every data change, including clearing.
                    Util.resizeListHeight(lstComment);
                    // Within a successful response, code 2 shows the no-comments view, 1 shows
                    // no-more, and any other success code shows the link to more.
                    if (result == 2) {
                        vNoComments.setVisibility(View.VISIBLE);
                        vNoMoreComments.setVisibility(View.GONE);
                        vMoreComments.setVisibility(View.GONE);
                    } else if (result == 1) {
                        vNoComments.setVisibility(View.GONE);
                        vNoMoreComments.setVisibility(View.VISIBLE);
                        vMoreComments.setVisibility(View.GONE);
                    } else {
                        vNoComments.setVisibility(View.GONE);
                        vNoMoreComments.setVisibility(View.GONE);
                        vMoreComments.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                // Runs whether or not the request succeeded, ending the refresh chain started by
                // the detail request.
                svBody.onRefreshComplete();
            }
        });
    }

    /**
     * 点击评论按钮
     *
     * @param repliedCommentDto
     */
    private void clickCommentButton(CommentDto repliedCommentDto) {
        // Login is required; otherwise this opens the reply bar with the given comment as target,
        // or null for a top-level comment.
        if (!EventApplication.i().IsLogined()) {
            LoginActivity.openActivity(this);
        } else {
            // Stored so addCommentToServer can address the reply; each call overwrites the
            // previous target.
            this.repliedCommentDto = repliedCommentDto;
            vEventFooter.setVisibility(View.GONE);
            vSendReplyComment.setVisibility(View.VISIBLE);
            if (repliedCommentDto == null) {
                txtReplyComment.setHint("");
            } else {
                // Replying to one's own comment shows no hint, the same as a top-level comment.
                if (!StringKit.equals(LoginUser.i().getUsername(), repliedCommentDto.getFromusername()))
                    txtReplyComment.setHint(EventLogic.i().makeRepliedCommentHint(repliedCommentDto.getFromusername()));
                else
                    txtReplyComment.setHint("");
            }
            // Focus comes first so the soft keyboard attaches to the reply box.
            txtReplyComment.requestFocus();
            showSoftInputFromWindow(txtReplyComment);
        }
    }

    /**
     * 向服务器发送回复
     *
     * @param txtReplyComment
     */
    private void addCommentToServer(final TextView txtReplyComment) {
        // Posts to the event id from the intent as the logged-in user.
        AddCommentRequestDto requestDto = new AddCommentRequestDto();
        requestDto.setEventid(mEventDetailParamDto.getEventId());
        requestDto.setFromuserid(LoginUser.i().getUserId());
        // A reply to one's own comment is sent without a recipient, just like a top-level comment.
        if (repliedCommentDto != null && !StringKit.equals(repliedCommentDto.getFromuserid(), LoginUser.i().getUserId())) { //如果回复的人不是自己
            requestDto.setTouserid(repliedCommentDto.getFromuserid());
        }
        // The text is sent as typed; only blank input was rejected before this.
        requestDto.setContent(txtReplyComment.getText().toString());
        requestDto.setCity(EventApplication.i().getCityId());//: 城市id
        ApiKit.doActionAsync(ActionCode.AddComment, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                AddCommentResponseDto responseDto = GsonKit.fromJson(data, AddCommentResponseDto.class);
                // On success the bar is cleared and hidden and the footer comes back; a failure
                // keeps the text for another try.
                if (responseDto.getResult() == 0) {
                    txtReplyComment.setText("");
                    txtReplyComment.setHint("");
                    vSendReplyComment.setVisibility(View.GONE);
                    vEventFooter.setVisibility(View.VISIBLE);
                    // Cleared so the next comment is top-level unless a row is picked again.
                    repliedCommentDto = null;
                    // Reloads the comment page so the new comment and count appear.
                    getEventCommentFromServer(mEventDetailParamDto.getEventId());
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }
        });
    }

    /**
     * 闹钟切换
     */
    private void switchAlarmFlag() {
        // Login is required; with an alarm set this removes it directly, otherwise it shows the
        // time picker.
        if (!EventApplication.i().IsLogined()) {
            LoginActivity.openActivity(this);
        } else {
            if (mAlarmFlag == 1) {
                deleteAlarmFromServer();
            } else {
                // The dialog is built and initialised once; later opens show whatever time it was
                // left at.
                if (mAlarmTimeDialog == null) {
                    mAlarmTimeDialog = new DateTimeDialog(this);
                    mAlarmTimeDialog.setOnDateTimeChanged(new DateTimeDialog.DateTimeChange() {
                        @Override
                        public void onDateTimeChange(String dateTime) {
                            // Each time picked in the dialog immediately creates an alarm on the
                            // server.
                            addAlarmToServer(dateTime);
                        }
                    });
                    if (StringKit.isNotEmpty(mBeginTime)) {
                        // Example: a begin time of 20:00 presets the picker to 19:00; with no
                        // begin time it starts at the current time.
                        Date beginTime = DateKit.addHours(CommonKit.parseDate(mBeginTime), -1);
                        Calendar c = Calendar.getInstance();
                        c.setTime(beginTime);
                        mAlarmTimeDialog.init(c);
                    } else {
                        mAlarmTimeDialog.init(Calendar.getInstance());
                    }
                }
                mAlarmTimeDialog.show();

            }
        }
    }

    /**
     * Login is required; otherwise toggles follow the current mInterestFlag, removing if 1 and
     * adding otherwise.
     */
    private void switchInterestFlag() {
        if (!EventApplication.i().IsLogined()) {
            LoginActivity.openActivity(this);
        } else {
            if (mInterestFlag == 1) {
                deleteInterestFromServer();
            } else {
                addInterestToServer();
            }
        }
    }

    /**
     * 添加闹钟
     *
     * @param alarmTime
     */
    private void addAlarmToServer(String alarmTime) {
        // Registers the alarm on the server for the intent's event id at the picked time.
        AddAlarmRequestDto requestDto = new AddAlarmRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());
        requestDto.setEventid(mEventDetailParamDto.getEventId());
        requestDto.setAlarmtime(alarmTime);
        requestDto.setCity(EventApplication.i().getCityId());
        // The local alarm record is built before the request and travels with the listener as
        // ParameterData. It is saved and the system alarm rescheduled only after the server reports
        // success. It reads mEvent, so mEvent must be non-null here.
        final EventAlarm eventAlarm = new EventAlarm();
        eventAlarm.setAlarmtime(alarmTime);
        eventAlarm.setCityid(EventApplication.i().getCityId());
        eventAlarm.setEventId(mEvent.getEventid());
        eventAlarm.setEventname(mEvent.getEventname());
        eventAlarm.setEventlocation(mEvent.getEventlocation());
        eventAlarm.setBegintime(mEvent.getBegintime());
        eventAlarm.setEndtime(mEvent.getEndtime());
        eventAlarm.setUserId(LoginUser.i().getUserId());
        eventAlarm.setOpenflg(1);
        eventAlarm.setSelected(false);
        // The record passed to the listener comes back as ParameterData in the callback.
        ApiKit.doActionAsync(ActionCode.AddAlarm, requestDto, new BaseActionListener(eventAlarm) {
            @Override
            public void doActionComplete(String data) {
                AddAlarmResponseDto responseDto = GsonKit.fromJson(data, AddAlarmResponseDto.class);
                if (responseDto.getResult() == 0) {
                    MessageKit.showToast(EventDetailActivity.this, "已添加闹钟");
                    // The flag and icon change only after success, so a failure leaves the toggle
                    // state as it was.
                    mAlarmFlag = 1;
                    changeAlarmIcon();
                    EventAlarm curEventAlarm = (EventAlarm) ParameterData;
                    EventAlarmDao.i().save(curEventAlarm);
                    // The system alarm is rescheduled after the local record is saved.
                    EventAlarmReceiver.updateSystemAlarm(EventDetailActivity.this);
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }

    /**
     * 删除闹钟
     */
    private void deleteAlarmFromServer() {
        // Deletes by a list holding just this event id.
        DeleteAlarmRequestDto requestDto = new DeleteAlarmRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());
        List<String> alarmList = new ArrayList<String>();
        alarmList.add(mEventDetailParamDto.getEventId());
        requestDto.setAlarmlist(alarmList);
        requestDto.setCity(EventApplication.i().getCityId());
        ApiKit.doActionAsync(ActionCode.DeleteAlarm, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                DeleteAlarmResponseDto responseDto = GsonKit.fromJson(data, DeleteAlarmResponseDto.class);
                if (responseDto.getResult() == 0) {
                    MessageKit.showToast(EventDetailActivity.this, "已删除闹钟");
                    mAlarmFlag = 0;
                    changeAlarmIcon();
                    // The local record is found by user id and event id, removed, and then the
                    // system alarm is rescheduled.
                    EventAlarmDao.i().delete(EventAlarmDao.i().getByBusinessKey(LoginUser.i().getUserId(), mEventDetailParamDto.getEventId()));
                    EventAlarmReceiver.updateSystemAlarm(EventDetailActivity.this);
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }

    /**
     * 添加兴趣关注
     */
    private void addInterestToServer() {
        // Adds this event to the user's interests.
        AddInterestRequestDto requestDto = new AddInterestRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());
        requestDto.setEventid(mEventDetailParamDto.getEventId());
        requestDto.setCity(EventApplication.i().getCityId());
        ApiKit.doActionAsync(ActionCode.AddInterest, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                AddInterestResponseDto responseDto = GsonKit.fromJson(data, AddInterestResponseDto.class);
                // Success here is judged by ApiKit.isSuccessResponse rather than a plain 0 check
                // as in the delete path.
                if (ApiKit.isSuccessResponse(responseDto.getResult())) {
                    MessageKit.showToast(EventDetailActivity.this, "已添加关注");
                    mInterestFlag = 1;
                    changeInterestIcon();
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }

    /**
     * 删除兴趣关注
     */
    private void deleteInterestFromServer() {
        // Removes by a list holding only this event id; mirrors deleteAlarmFromServer but keeps no
        // local record.
        DeleteInterestRequestDto requestDto = new DeleteInterestRequestDto();
        requestDto.setUserid(LoginUser.i().getUserId());
        List<String> interestList = new ArrayList<String>();
        interestList.add(mEventDetailParamDto.getEventId());
        requestDto.setInterestlist(interestList);
        requestDto.setCity(EventApplication.i().getCityId());

        ApiKit.doActionAsync(ActionCode.DeleteInterest, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                DeleteInterestResponseDto responseDto = GsonKit.fromJson(data, DeleteInterestResponseDto.class);
                // Only result 0 clears the flag and icon; other results show the server message.
                if (responseDto.getResult() == 0) {
                    MessageKit.showToast(EventDetailActivity.this, "已取消关注");
                    mInterestFlag = 0;
                    changeInterestIcon();
                } else {
                    MessageKit.showToast(EventDetailActivity.this, responseDto.getMessage());
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }

    /**
     * 购买适配器
     */
    class EventPublishBuyListAdapter extends WaBaseAdapter<GetPublishDetailResponseDto.BuylistDto, EventPublishBuyListAdapter.ViewHolder> {
        /**
         * Binds each buyer entry to a row of the publisher's buyer list.
         */
        public EventPublishBuyListAdapter(Activity context, List<GetPublishDetailResponseDto.BuylistDto> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            // Every row uses the same layout regardless of position.
            return R.layout.event_publish_buy_list_item;
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
            // Fills one row: the entry content and its date range.
            GetPublishDetailResponseDto.BuylistDto buylistDto = getItem(position);
            viewHolder.txtBuyContent.setText(buylistDto.getContent());
            // Both dates are formatted with the pattern yy-M-d and joined by the range word
            // between them.
            viewHolder.txtBuyTime.setText(EventLogic.i().formatTime(buylistDto.getBegintime(),"yy-M-d") + "至" + EventLogic.i().formatTime(buylistDto.getEndtime(),"yy-M-d"));
        }

        /**
         * Caches the two text views of a row so binding skips repeated lookups.
         */
        protected class ViewHolder {
            private TextView txtBuyContent;
            private TextView txtBuyTime;

            public ViewHolder(View convertView) {
                txtBuyContent = (TextView) convertView.findViewById(R.id.txtBuyContent);
                txtBuyTime = (TextView) convertView.findViewById(R.id.txtBuyTime);
            }
        }
    }

}
