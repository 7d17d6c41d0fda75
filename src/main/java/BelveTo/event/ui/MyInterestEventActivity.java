/*
 * Lists the events the logged-in user follows, using the same paged pull-to-refresh loading, and
 * lets the user unfollow a selection of them. The title-bar delete icon turns on selection mode,
 * which shows row checkboxes and the button bar. The select-all and select-finished checkboxes set
 * each row's selected flag, and unchecking any single row clears both boxes. Delete counts the
 * selected rows, asks for confirmation and then sends their event ids. On a success code the rows
 * are removed locally and the offset follows the new count, and when the list becomes empty
 * selection mode and the delete icon are hidden.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.adapter.EventListAdapter;
import belveto.event.adapter.OnSelectCheckedChangeListener;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.DeleteInterestRequestDto;
import belveto.event.api.requestdto.GetInterestEventListRequestDto;
import belveto.event.api.responsedto.DeleteInterestResponseDto;
import belveto.event.api.responsedto.GetInterestEventListResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dto.EventDto;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.sharedpref.LoginUser;

public class MyInterestEventActivity extends BaseLayoutActivity {
	CheckBox chxSelectAll;
	CheckBox chxSelectFinished;
	PullToRefreshListView lstEvent;
	LinearLayout vFunctionButtons;
	Button btnCancel;
	Button btnDelete;
	protected ImageView btnTitleDelete;
	
	/**
	 * Paging offset for pull-up, kept equal to the adapter count after each non-empty page and
	 * each unfollow.
	 */
	int mLastBeginIndex = 0;
	private EventListAdapter mAdapter = null;
	private List<EventDto> eventDtoList = new ArrayList<EventDto>();
	
	@Override
	protected String getScreenId() {
		return "myinterest";
	}
	public static void openActivity(Activity activity){
		if( EventApplication.i().IsLogined() ){
			Intent intent = new Intent(activity,MyInterestEventActivity.class);
			activity.startActivity(intent);
		}else{
			LoginActivity.openActivity(activity);
		}
		
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.my_interest_event_activity;
	}
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		this.initTitleBar();
		this.initView();
		getInterestEventListFromServer(true);
	}
	protected void initTitleBar(){
		this.setTitle("我的关注");
		this.btnTitleDelete = this.getViewById(R.id.imgDelete);
		btnTitleDelete.setOnClickListener(this);
	}
	private void initView(){
		// 隐藏操作按钮区
		this.vFunctionButtons = (LinearLayout)this.findViewById(R.id.vFunctionButtons);
		// The button bar starts hidden because selection mode is off until the title delete icon
		// is tapped.
		vFunctionButtons.setVisibility(View.GONE);
		// 全选
		this.chxSelectAll = (CheckBox)this.findViewById(R.id.chxSelectAll);
		chxSelectAll.setOnClickListener(this);
		// 全选已结束的活动
		this.chxSelectFinished = (CheckBox)this.findViewById(R.id.chxSelectFinished);
		chxSelectFinished.setOnClickListener(this);
		this.lstEvent = (PullToRefreshListView)this.findViewById(R.id.lstEvent);
		this.mAdapter = new EventListAdapter(MyInterestEventActivity.this, new ArrayList<EventDto>());
		this.mAdapter.setOnSelectCheckedChangeListener(new OnSelectCheckedChangeListener() {
			
			@Override
			public void onSelectCheckedChanged(Object dataObject, boolean isSelected) {
				// Unchecking one row clears both bulk boxes so they never claim that every row is
				// selected; checking a row does not re-check them.
				if( !isSelected ){
					chxSelectAll.setChecked(false);
					chxSelectFinished.setChecked(false);
				}
			}
		});
		this.lstEvent.setAdapter(this.mAdapter);
		CommonKit.setPullLabelFromBoth(this, this.lstEvent);
		ViewKit.initEmptyView(this.lstEvent, "还未关注活动");
		this.lstEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getInterestEventListFromServer(false);
				
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getInterestEventListFromServer(true);
			}
		});
		// 取消删除
		this.btnCancel = (Button)this.findViewById(R.id.btnCancel);
		this.btnCancel.setOnClickListener(this);
		// 删除
		this.btnDelete = (Button)this.findViewById(R.id.btnDelete);
		this.btnDelete.setOnClickListener(this);
	}
	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		switch( id ){
			case R.id.chxSelectAll:
				// The click has already toggled the checkbox, so isChecked() gives the new state,
				// and the loop runs only while selection mode is on.
				if( this.mAdapter != null && this.mAdapter.isShowSelectCheckBox() ){
					for( EventDto eventDto:this.mAdapter.getDataList() ){
						eventDto.setSelected(this.chxSelectAll.isChecked());
					}
					this.mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.chxSelectFinished:
				if( this.mAdapter != null && this.mAdapter.isShowSelectCheckBox() ){
					// Unfinished rows are always deselected, so a checked box leaves exactly the
					// finished rows selected and an unchecked box leaves none selected.
					for( EventDto eventDto:this.mAdapter.getDataList() ){
						if( eventDto.isFinished() ){
							eventDto.setSelected(this.chxSelectFinished.isChecked());
						}else{
							eventDto.setSelected(false);
						}
					}
					this.mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btnCancel:
				// Every selection is cleared before selection mode ends, so a later delete starts
				// from nothing.
				for( EventDto eventDto:this.mAdapter.getDataList() ){
					eventDto.setSelected(false);
				}
				setDeleteViewVisibility(false);
				break;
			case R.id.btnDelete:
				if( this.mAdapter == null || !this.mAdapter.isShowSelectCheckBox() ){
					return;
				}
				int selectedCount = 0;
				for( EventDto eventDto:this.mAdapter.getDataList() ){
					if( eventDto.isSelected() ){
						selectedCount++;
					}
				}
				// For example, three selected rows give a confirmation naming 3 events, while zero
				// selected rows show a toast and send no request.
				if(  selectedCount > 0 ){
					ConfirmDialog.showConfirm(this, String.format("是否不再关注选中的%d个活动？", selectedCount), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							List<EventDto> eventDtoList = new ArrayList<EventDto>();
							// Walks the rows from last to first, so the ids are sent in reverse
							// list order; nothing is removed from the adapter until the server
							// replies.
							for( int i=mAdapter.getDataList().size()-1;i>=0;i-- ){
								EventDto eventDto = mAdapter.getDataList().get(i);
								if( eventDto.isSelected() ){
									eventDtoList.add(eventDto);
								}
							}
							deleteInterestFromServer(eventDtoList);
							dialog.dismiss();
						}
					});
				}else{
					MessageKit.showToast(this, "请选择活动");
				}
				break;
			case R.id.imgDelete:
				setDeleteViewVisibility(true);
				break;
		}
	}
	
	/**
	 * @return void
	 * @param visibility true:visibility; false:gone
	 * @Description  设置取消关注的UI显隐
	 */
	private void setDeleteViewVisibility(boolean visibility){
		// Turns selection mode on or off together with the button bar, and shows or hides the
		// title-bar delete button the opposite way.
		if( visibility ){
			this.vFunctionButtons.setVisibility(View.VISIBLE);
			this.mAdapter.setShowSelectCheckBox(true);
			this.titleBar.setButtonGone(R.id.imgDelete);
		}else{
			this.vFunctionButtons.setVisibility(View.GONE);
			this.mAdapter.setShowSelectCheckBox(false);
			this.titleBar.setButtonVisibility(R.id.imgDelete);
		}
		
	}
	
	/**
	 * Same paging rules as the comment list, but the request sends the traffic flag and not a
	 * city.
	 */
	private void getInterestEventListFromServer(final boolean isPullDown){
		if( BelveToApi.IsDisconnected() ){
			this.lstEvent.onRefreshComplete();
			return;
		}
		ApiKit.initMessageForNoMoreData(lstEvent, PullToRefreshBase.Mode.BOTH);
		
		GetInterestEventListRequestDto requestDto = new GetInterestEventListRequestDto();
		requestDto.setUserid(LoginUser.i().getUserId());
		if( isPullDown ){
			requestDto.setBeginindex(0);
		}else{
			requestDto.setBeginindex(mLastBeginIndex);
		}
		requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
		ApiKit.doActionAsync(ActionCode.GetMyInterest, requestDto, new BaseActionListener() {
			// Keeps the parsed result code for onActionEnd; it stays 0 if doActionComplete never
			// sets it.
			int result;
			@Override
			public void doActionComplete(String data) {
				GetInterestEventListResponseDto responseDto = GsonKit.fromJson(data,GetInterestEventListResponseDto.class);
				result = responseDto.getResult();
				if( ApiKit.isSuccessResponse(responseDto.getResult())){
					List<EventDto> eventList = responseDto.getEventlist();
					if( CollectionKit.isNotEmpty(eventList) ){
						if( isPullDown ){
							mAdapter.resetDataList(eventList);
						}else{
							mAdapter.addDataItem(eventList);
						}
						mLastBeginIndex = mAdapter.getCount();
					}else{
						if( isPullDown ){
							mAdapter.clearDataList();
							mLastBeginIndex = 0;
						}
					}
					// After each successful load the delete icon is shown only when at least one
					// row is listed.
					if( mAdapter.getCount() == 0 ){
						btnTitleDelete.setVisibility(View.GONE);
					}else{
						btnTitleDelete.setVisibility(View.VISIBLE);
					}
					lstEvent.setlastUpdateTime(new Date(System.currentTimeMillis()));
				}
			}
			@Override
			public void onActionEnd(int errorNo, byte[] data,boolean validResponse) {
				lstEvent.onRefreshComplete();
				ApiKit.showMessageForNoMoreData(result, lstEvent);
			}
		});
	}
	/**
	 * @Description  不再关注
	 * @return void
	 */
	private void deleteInterestFromServer(final List<EventDto> eventDtoList){
		// Sends the event ids of the given rows and removes those rows only after a reply with
		// result 0.
		DeleteInterestRequestDto requestDto = new DeleteInterestRequestDto();
		requestDto.setUserid(LoginUser.i().getUserId());
		List<String> eventIdList = new ArrayList<String>();
		for( EventDto eventDto:eventDtoList ){
			eventIdList.add(eventDto.getEventid());
		}
		requestDto.setInterestlist(eventIdList);
		ApiKit.doActionAsync(ActionCode.DeleteInterest,requestDto,new BaseActionListener() {
			
			@Override
			public void doActionComplete(String data) {
				DeleteInterestResponseDto responseDto = GsonKit.fromJson(data, DeleteInterestResponseDto.class);
				// Only result 0 is treated as success here; any other code shows the server's
				// message and leaves the rows and their selection as they were.
				if( responseDto.getResult() == 0 ){
					for( EventDto eventDto:eventDtoList ){
						mAdapter.removeItem(eventDto);
					}
					// The offset follows the removals; for example, with 20 rows loaded and 3
					// removed, the next pull-up asks from index 17.
					mLastBeginIndex = mAdapter.getCount();
					mAdapter.notifyDataSetChanged();
					mAdapter.clearSelected();
					// 当没有数据时隐藏（不再关注、全选）
					if( mAdapter.getCount() == 0 ){
						// setDeleteViewVisibility(false) asks the title bar to show the imgDelete
						// button, so the direct hide on the next line must come after this call.
						setDeleteViewVisibility(false);
						// 隐藏标题栏删除按钮
						btnTitleDelete.setVisibility(View.GONE);
					}
				}else{
					MessageKit.showToast(MyInterestEventActivity.this, responseDto.getMessage());
				}
			}
		});
	}
}
