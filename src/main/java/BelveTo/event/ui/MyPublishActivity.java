/*
 * Lists the user's published events, with local editing drafts above the rows fetched from the
 * server. doCreateEvent loads drafts from EventDraftDao, shows them at once, then asks the server
 * for the first page. Pull-down asks for page one again and pull-up asks for the next page.
 * mLastBeginIndex links the two: it counts only server rows so far and is the start offset for the
 * next pull-up. When the event editor returns OK, the drafts are reloaded and put back at the top
 * without a new server call.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.gson.GsonKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.MyPublishAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetMyPublishRequestDto;
import belveto.event.api.responsedto.GetMyPublishResponseDto;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.EventDraftDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.model.EventDraft;
import belveto.event.sharedpref.LoginUser;

/**
 * 我的发布
 */
public class MyPublishActivity extends BaseLayoutActivity {
    /**
     * Start offset for the next pull-up request; it counts server rows only, so local drafts never
     * shift the paging.
     */
    private int mLastBeginIndex = 0;

    /**
     * 下拉列表
     */
    private PullToRefreshListView lstMyPublish = null;

    /**
     * 下拉列表的Adapter
     */
    private MyPublishAdapter myPublishListAdapter = null;

    /**
     * 显示的发布列表
     */
    List<GetMyPublishResponseDto.PublishListDto> mShowingPublishDtoList = new ArrayList<GetMyPublishResponseDto.PublishListDto>();

    /**
     * 自己发布的列表（本地数据库里面的草稿数据）
     */
    List<GetMyPublishResponseDto.PublishListDto> mLocalPublishDtoList = new ArrayList<GetMyPublishResponseDto.PublishListDto>();

    @Override
    protected String getScreenId() {
        return "mypublish";
    }

    /**
     * 跳转到activity
     */
    public static void openActivity(Activity activity) {
        // Logged-out users are sent to the login screen instead, so this screen can take a
        // logged-in user id for granted.
        if (EventApplication.i().IsLogined()) {
            Intent intent = new Intent(activity, MyPublishActivity.class);
            activity.startActivity(intent);
        } else {
            LoginActivity.openActivity(activity);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.my_publish_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        initTitleBar();

        initView();

        // The draft list must be filled before the adapter is built so drafts show even when
        // offline or before the server answers.
        initLocalPublishList();
        // 显示的cell数据
        if (CollectionKit.isNotEmpty(mLocalPublishDtoList)) {
            mShowingPublishDtoList.addAll(mLocalPublishDtoList);
        }

        myPublishListAdapter = new MyPublishAdapter(this, mShowingPublishDtoList);
        lstMyPublish.setAdapter(myPublishListAdapter);

        // 获取我的发布的请求
        getMyPublishFromServer(true);
    }

    /**
     * 初始化标题
     */

    private void initTitleBar() {
        setTitle("我的发布");
    }

    /**
     * 初始化View
     */

    private void initView() {
        // 持有参数的监听器
        setOnClickListener(R.id.btnPublishNewEvent);

        lstMyPublish = getViewById(R.id.lstMyPublish);
        // A placeholder adapter over an empty list lets the list and its empty view work before
        // doCreateEvent sets the real adapter.
        myPublishListAdapter = new MyPublishAdapter(this, new ArrayList<GetMyPublishResponseDto.PublishListDto>());
        lstMyPublish.setAdapter(myPublishListAdapter);

        // 下拉刷新加载view
        CommonKit.setPullLabelFromBoth(this, lstMyPublish);

        // 没有数据的时候显示的view
        ViewKit.initEmptyView(lstMyPublish, "还未发布活动");
        // 下拉事件处理
        lstMyPublish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                getMyPublishFromServer(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉载入更多
                getMyPublishFromServer(false);
            }
        });
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            // 发布新活动
            case R.id.btnPublishNewEvent:
                // 跳转到活动编辑界面
                EventEditActivity.openActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化本地发布的list（本地数据库中保存的数据）
     */
    private List<GetMyPublishResponseDto.PublishListDto> initLocalPublishList() {
        // Clears and refills the same list object in place, because the showing list and
        // doActivityResultEvent hold references to its entries.
        mLocalPublishDtoList.clear();
        List<EventDraft> eventDraftList = EventDraftDao.i().getEditingEventDraft();
        if (CollectionKit.isNotEmpty(eventDraftList)) {
            for (EventDraft eventDraft : eventDraftList) {
                // Each draft becomes a response DTO so the adapter can draw drafts and server rows
                // the same way; its counters are zeroed as it has no server statistics.
                GetMyPublishResponseDto.PublishListDto myPublishDto = new GetMyPublishResponseDto.PublishListDto();
                myPublishDto.setEventid(eventDraft.getEventid());
                // 本地草稿的状态为0（正在编辑）
                myPublishDto.setStatus(Const.EventStatus.Create);
                myPublishDto.setEventname(eventDraft.getEventname());
                myPublishDto.setBegintime(eventDraft.getBegintime());
                myPublishDto.setEndtime(eventDraft.getEndtime());
                myPublishDto.setEventlocation(eventDraft.getEventlocation());
                myPublishDto.setThumbnail(eventDraft.getThumbnail());

                myPublishDto.setClicknumber(0L);
                myPublishDto.setSpreadnumber(0L);
                myPublishDto.setCommentnumber(0L);
                myPublishDto.setInterestnumber(0L);

                mLocalPublishDtoList.add(myPublishDto);
            }

        }

        return mLocalPublishDtoList;
    }

    /**
     * 从服务端获取我的发布的数据
     */
    private void getMyPublishFromServer(boolean inited) {

        // When disconnected no request is sent; the pull indicator is simply closed so it does not
        // spin forever.
        if (BelveToApi.IsDisconnected()) {
            // 断开网络的时候不显示"无更多数据可加载"的提示
            lstMyPublish.onRefreshComplete();
        } else {
            // 重置"无更多数据"的提示状态
            ApiKit.initMessageForNoMoreData(lstMyPublish, PullToRefreshBase.Mode.BOTH);

            GetMyPublishRequestDto requestDto = new GetMyPublishRequestDto();
            requestDto.setUserid(LoginUser.i().getUserId());
            // A refresh starts from offset 0; a load-more continues from the server row count so
            // far, e.g. 10 rows loaded gives offset 10.
            if (inited) {
                requestDto.setBeginindex(0);
            } else {
                requestDto.setBeginindex(mLastBeginIndex);
            }
            requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
            requestDto.setCity(EventApplication.i().getCityId());

            BaseActionListener actionListener = new BaseActionListener() {
                // 服务端返回的result
                int result;

                @Override
                public void doActionComplete(String data) {
                    GetMyPublishResponseDto responseDto = GsonKit.fromJson(data, GetMyPublishResponseDto.class);

                    result = responseDto.getResult();

                    if (ApiKit.isSuccessResponse(responseDto.getResult())) {
                        List<GetMyPublishResponseDto.PublishListDto> publishList = responseDto.getPublishlist();
                        if (CollectionKit.isNotEmpty(publishList)) {
                            if (inited) {
                                myPublishListAdapter.resetDataList(publishList);
                            } else {
                                myPublishListAdapter.addDataItem(publishList);
                            }
                            // 更新最后开始的Index（只数服务端的数据，不含本地草稿）
                            mLastBeginIndex = (inited ? 0 : mLastBeginIndex) + publishList.size();
                        } else {
                            // 如果服务端没有返回数据同时初始化的时候说明列表里面要清掉
                            if (inited) {
                                myPublishListAdapter.clearDataList();
                                // 同时最后开始的Index调整为0
                                mLastBeginIndex = 0;
                            }

                        }
                        // 本地草稿显示在服务端数据的上面
                        if (inited) myPublishListAdapter.addDataItemToTop(mLocalPublishDtoList);
                        // 设置最后更新时间
                        lstMyPublish.setlastUpdateTime(new Date(System.currentTimeMillis()));
                    }

                }

                @Override
                public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                    // Runs after the request ends, whether it succeeded or not, so the pull
                    // indicator always closes.
                    lstMyPublish.onRefreshComplete();
                    ApiKit.showMessageForNoMoreData(result, lstMyPublish);
                }
            };

            // 这里需要区分一下第一次的时候采用sendRequest，非第一次的采用doActionAsync
            if (inited) {
                sendRequest(ActionCode.GetMyPublish, requestDto, actionListener);
            } else {
                ApiKit.doActionAsync(ActionCode.GetMyPublish, requestDto, actionListener);
            }
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // 编辑完成之后重新初始化列表
            if (requestCode == Const.RequestCode.EventEdit) {
                // 更新本地发布信息
                if (CollectionKit.isNotEmpty(mLocalPublishDtoList)) {
                    // The old draft entries must be removed before initLocalPublishList refills
                    // mLocalPublishDtoList, since after that the old entries can no longer be
                    // reached.
                    mShowingPublishDtoList.removeAll(mLocalPublishDtoList);
                }
                initLocalPublishList();
                // 显示的cell数据
                if (CollectionKit.isNotEmpty(mLocalPublishDtoList)) {
                    // Reloaded drafts go in at index 0 to keep them above the server rows; server
                    // data is not fetched again here.
                    mShowingPublishDtoList.addAll(0, mLocalPublishDtoList);
                }

                myPublishListAdapter.notifyDataSetChanged();
            }
        }
    }

}
