/*
 * Shows the logged-in user's comments in a pull-to-refresh list that loads in pages by a begin
 * index. On creation the list is built and a first load is made in pull-down mode. A pull-down
 * asks for rows from index 0 and replaces the adapter's rows, while a pull-up asks from
 * mLastBeginIndex and appends the page. Each response is parsed in doActionComplete, and
 * onActionEnd stops the refresh indicator and passes the stored result code to the no-more-data
 * message.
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
import belveto.event.adapter.MyCommentAdapter;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetMyCommentRequestDto;
import belveto.event.api.responsedto.GetMyCommentResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.sharedpref.LoginUser;

public class MyCommentActivity extends BaseLayoutActivity {

	private PullToRefreshListView lstMyComment = null;
	private MyCommentAdapter mMyCommentAdapter = null;
	/**
	 * Offset sent on pull-up, set to the adapter's row count after each non-empty page; for
	 * example, after 20 rows are loaded the next pull-up asks from index 20, and it returns to 0
	 * only when a pull-down comes back empty.
	 */
	private int mLastBeginIndex = 0;
	@Override
	protected String getScreenId() {
		return "mycomment";
	}
	/**
	 * A user who is not logged in is sent to the login screen and this list is not opened.
	 */
	public static void openActivity(Activity activity){
		if( EventApplication.i().IsLogined() ){
			Intent intent = new Intent(activity,MyCommentActivity.class);
			activity.startActivity(intent);
		}else{
			LoginActivity.openActivity(activity);
		}
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.my_comment_activity;
	}
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setTitle("我的评论");
		initView();
		// The first load uses pull-down mode so it starts at index 0 and fills an empty adapter.
		getMyCommentFromServer(true);
	}
	private void initView(){
		this.lstMyComment = (PullToRefreshListView)this.findViewById(R.id.lstMyComment);
		this.mMyCommentAdapter = new MyCommentAdapter(MyCommentActivity.this, new ArrayList<GetMyCommentResponseDto.CommentlistDto>());
		this.lstMyComment.setAdapter(mMyCommentAdapter);
		CommonKit.setPullLabelFromBoth(this, this.lstMyComment);;
		ViewKit.initEmptyView(this.lstMyComment, "还未发表评论");
		this.lstMyComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyCommentFromServer(false);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyCommentFromServer(true);
			}
		});
	}
	private void getMyCommentFromServer(final boolean isPullDown){
		// With no connection the pull gesture is ended at once so the indicator does not keep
		// spinning, and no request is sent.
		if( BelveToApi.IsDisconnected() ){
			this.lstMyComment.onRefreshComplete();
			return;
		}
		ApiKit.initMessageForNoMoreData(lstMyComment, PullToRefreshBase.Mode.BOTH);
		GetMyCommentRequestDto requestDto = new GetMyCommentRequestDto();
		final String userId = LoginUser.i().getUserId();
		requestDto.setUserid(userId);
		if( isPullDown ){
			requestDto.setBeginindex(0);
		}else{
			requestDto.setBeginindex(this.mLastBeginIndex);
		}
		requestDto.setCity(EventApplication.i().getCityId());
		ApiKit.doActionAsync(ActionCode.GetMyComment, requestDto, new BaseActionListener() {
			// Keeps the parsed result code for onActionEnd; it stays 0 if doActionComplete never
			// sets it.
			int result;
			@Override
			public void doActionComplete(String data) {
				GetMyCommentResponseDto responseDto = GsonKit.fromJson(data,GetMyCommentResponseDto.class);
				result = responseDto.getResult();
				if( ApiKit.isSuccessResponse(responseDto.getResult())){
					List<GetMyCommentResponseDto.CommentlistDto> commentList = responseDto.getCommentlist();
					// An empty page clears the list only on pull-down; on pull-up the shown rows
					// and the offset are kept.
					if( CollectionKit.isNotEmpty(commentList) ){
						if( isPullDown ){
							mMyCommentAdapter.resetDataList(commentList);
						}else{
							mMyCommentAdapter.addDataItem(commentList);
						}
						mLastBeginIndex = mMyCommentAdapter.getCount();
					}else{
						if( isPullDown ){
							mMyCommentAdapter.clearDataList();
							mLastBeginIndex = 0;
						}
					}
					// The last-update time changes only after a successful response.
					lstMyComment.setlastUpdateTime(new Date(System.currentTimeMillis()));
				}
			}
			@Override
			public void onActionEnd(int errorNo, byte[] data,boolean validResponse) {
				lstMyComment.onRefreshComplete();
				ApiKit.showMessageForNoMoreData(result, lstMyComment);
			}
		});
	}
}
