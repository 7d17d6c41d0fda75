/*
 * Shows the logged-in user's alarms in a pull-to-refresh list and lets the user delete selected
 * ones. doCreateEvent builds the views and loads the first page. Pulling down reloads from index
 * 0; pulling up appends from mBeginIndex, and each loaded alarm is also saved through
 * EventAlarmDao. The title bar's imgDelete button puts the adapter into selection mode, where the
 * select-all and select-finished boxes, cancel and delete act on the adapter's items. A confirmed
 * delete sends the selected event ids; on success they leave the adapter and the local store and
 * system alarms are rescheduled.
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
import belveto.event.adapter.MyAlarmListAdapter;
import belveto.event.adapter.OnSelectCheckedChangeListener;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.DeleteAlarmRequestDto;
import belveto.event.api.requestdto.GetAlarmEventListRequestDto;
import belveto.event.api.responsedto.DeleteAlarmResponseDto;
import belveto.event.api.responsedto.GetAlarmEventListResponseDto;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.EventAlarmDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.model.EventAlarm;
import belveto.event.sharedpref.LoginUser;

public class MyAlarmActivity extends BaseLayoutActivity {

    Button btnCancel;
    Button btnDelete;
    CheckBox chxSelectAll;
    CheckBox chxSelectFinished;
    PullToRefreshListView lstEvent;
    LinearLayout vDeleteCheckGroup;
    LinearLayout vFunctionButtons;

    /**
     * Offset for the next pull-up page. It is set to the adapter count after each non-empty load
     * and each delete, and reset to 0 when a pull-down returns nothing.
     */
    int mBeginIndex = 0;
    private MyAlarmListAdapter mAlarmListAdapter = null;
    private List<EventAlarm> eventAlarmList = new ArrayList<>();

    @Override
    protected String getScreenId() {
        return "myalarm";
    }

    public static void openActivity(Activity currentActivity) {
        // Without a login this opens LoginActivity with FORWARD_NONE, so a successful login leads
        // to HomeActivity rather than back to this screen.
        if (EventApplication.i().IsLogined()) {
            Intent intent = new Intent(currentActivity, MyAlarmActivity.class);
            currentActivity.startActivity(intent);
        } else {
            LoginActivity.openActivity(currentActivity);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.my_alarm_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        initTitleBar();
        initView();
        getAlarmEventListFromServer(true);
    }

    protected void initTitleBar() {
        this.setTitle("我的闹钟");
    }

    private void initView() {
        vDeleteCheckGroup = (LinearLayout) findViewById(R.id.vDeleteCheckGroup);
        // Both groups start hidden; entering selection mode shows vFunctionButtons.
        vDeleteCheckGroup.setVisibility(View.GONE);

        vFunctionButtons = (LinearLayout) findViewById(R.id.vFunctionButtons);
        vFunctionButtons.setVisibility(View.GONE);
        chxSelectAll = (CheckBox) findViewById(R.id.chxSelectAll);
        chxSelectAll.setOnClickListener(this);
        chxSelectFinished = (CheckBox) findViewById(R.id.chxSelectFinished);
        chxSelectFinished.setOnClickListener(this);

        lstEvent = (PullToRefreshListView) findViewById(R.id.lstEvent);
        // The adapter starts empty; items arrive through getAlarmEventListFromServer.
        mAlarmListAdapter = new MyAlarmListAdapter(this, new ArrayList<EventAlarm>());
        mAlarmListAdapter.setOnSelectCheckedChangeListener(new OnSelectCheckedChangeListener() {
            @Override
            public void onSelectCheckedChanged(Object dataObject, boolean isSelected) {
                // Unchecking a single row clears both bulk boxes, so a bulk box does not stay
                // checked after the user deselects a row.
                if (!isSelected) {
                    chxSelectAll.setChecked(false);
                    chxSelectFinished.setChecked(false);
                }
            }
        });

        lstEvent.setAdapter(mAlarmListAdapter);
        CommonKit.setPullLabelFromBoth(this, lstEvent);
        ViewKit.initEmptyView(lstEvent, "还未设置闹钟");

        lstEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getAlarmEventListFromServer(true);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getAlarmEventListFromServer(false);
            }
        });

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.chxSelectAll:
                // Bulk selection acts only in selection mode; otherwise the click toggles the box
                // without touching any item.
                if (mAlarmListAdapter != null && mAlarmListAdapter.isShowSelectCheckBox()) {
                    for (EventAlarm eventAlarm : mAlarmListAdapter.getDataList()) {
                        eventAlarm.setSelected(chxSelectAll.isChecked());
                    }
                    mAlarmListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.chxSelectFinished:
                if (mAlarmListAdapter != null && mAlarmListAdapter.isShowSelectCheckBox()) {
                    for (EventAlarm eventAlarm : mAlarmListAdapter.getDataList()) {
                        // Finished alarms follow the box, and every unfinished alarm is
                        // deselected. For example, with three finished and two unfinished rows,
                        // checking the box selects exactly the three finished ones.
                        if (eventAlarm.isFinished()) {
                            eventAlarm.setSelected(chxSelectFinished.isChecked());
                        } else {
                            eventAlarm.setSelected(false);
                        }
                    }
                    mAlarmListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnCancel:
                // Clears every selection before leaving selection mode, so re-entering starts with
                // nothing selected.
                for (EventAlarm eventAlarm : mAlarmListAdapter.getDataList()) {
                    eventAlarm.setSelected(false);
                }
                setDeleteViewVisibility(false);
                break;
            case R.id.btnDelete:
                if (mAlarmListAdapter != null && mAlarmListAdapter.isShowSelectCheckBox()) {
                    int selectedCount = 0;
                    for (EventAlarm eventAlarm : mAlarmListAdapter.getDataList()) {
                        if (eventAlarm.isSelected()) {
                            selectedCount++;
                        }
                    }
                    // The count appears only in the confirm prompt; with nothing selected, a toast
                    // asks for a choice instead.
                    if (selectedCount > 0) {
                        ConfirmDialog.showConfirm(this, String.format("是否删除选中的%d个闹钟？", selectedCount), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<EventAlarm> eventAlarmList = new ArrayList<>();
                                // Walks the list from the end and copies the selected items into a
                                // new list. The items stay in the adapter until the server
                                // confirms the delete.
                                for (int i = mAlarmListAdapter.getDataList().size() - 1; i >= 0; i--) {
                                    EventAlarm eventAlarm = mAlarmListAdapter.getDataList().get(i);
                                    if (eventAlarm.isSelected()) {
                                        eventAlarmList.add(eventAlarm);
                                    }
                                }
                                deleteAlarmFromServer(eventAlarmList);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        MessageKit.showToast(this, "请选择活动");
                    }
                }
                break;
            // imgDelete is the title bar's delete icon; clicking it enters selection mode.
            case R.id.imgDelete:
                setDeleteViewVisibility(true);
                break;
        }
    }

    /**
     * true shows the function buttons, turns on the adapter's row checkboxes and hides the title
     * bar delete icon so the mode is not entered twice; false reverses all three.
     */
    private void setDeleteViewVisibility(boolean visible) {
        if (visible) {
            vFunctionButtons.setVisibility(View.VISIBLE);
            mAlarmListAdapter.setShowSelectCheckBox(true);
            titleBar.setButtonGone(R.id.imgDelete);
        } else {
            vFunctionButtons.setVisibility(View.GONE);
            mAlarmListAdapter.setShowSelectCheckBox(false);
            titleBar.setButtonVisibility(R.id.imgDelete);
        }
    }

    private void getAlarmEventListFromServer(final boolean pullDown) {
        // When disconnected, no request is made, but onRefreshComplete still stops the refresh
        // indicator so the list is not left spinning.
        if (BelveToApi.IsDisconnected()) {
            lstEvent.onRefreshComplete();
        } else {
            // Resets the no-more-data state for both pull directions before each request;
            // showMessageForNoMoreData applies the new result in onActionEnd.
            ApiKit.initMessageForNoMoreData(lstEvent, PullToRefreshBase.Mode.BOTH);

            GetAlarmEventListRequestDto requestDto = new GetAlarmEventListRequestDto();
            requestDto.setUserid(LoginUser.i().getUserId());
            // A pull-down always restarts at index 0; a pull-up continues at mBeginIndex.
            if (pullDown) {
                requestDto.setBeginindex(0);
            } else {
                requestDto.setBeginindex(mBeginIndex);
            }
            requestDto.setTrafficflag(Const.TrafficFlag.NOT_SAVE);

            ApiKit.doActionAsync(ActionCode.GetMyAlarm, requestDto, new BaseActionListener() {
                // Holds the result code from doActionComplete for onActionEnd. It starts at 0 and
                // keeps that value if doActionComplete does not run.
                int result;

                @Override
                public void doActionComplete(String data) {
                    GetAlarmEventListResponseDto responseDto = GsonKit.fromJson(data, GetAlarmEventListResponseDto.class);
                    result = responseDto.getResult();
                    if (ApiKit.isSuccessResponse(responseDto.getResult())) {
                        List<EventAlarm> alarmList = responseDto.getAlarmlist();
                        if (CollectionKit.isNotEmpty(alarmList)) {
                            // A pull-down replaces the list and a pull-up appends to it. For
                            // example, a pull-down returning 20 alarms sets mBeginIndex to 20; a
                            // pull-up returning 15 more makes the count and mBeginIndex 35.
                            if (pullDown) {
                                mAlarmListAdapter.resetDataList(alarmList);
                            }
                            else {
                                mAlarmListAdapter.addDataItem(alarmList);
                            }
                            mBeginIndex = mAlarmListAdapter.getCount();
                            for (EventAlarm eventAlarm : alarmList) {
                                // Every alarm received is also saved locally through
                                // EventAlarmDao.
                                EventAlarmDao.i().save(eventAlarm);
                            }
                        } else if (pullDown) {
                            mAlarmListAdapter.clearDataList();
                            mBeginIndex = 0;
                        }

                        // The delete icon is offered only when there is something to delete.
                        if (mAlarmListAdapter.getCount() == 0){
                            titleBar.setButtonGone(R.id.imgDelete);
                        } else {
                            titleBar.setButtonVisibility(R.id.imgDelete);
                        }
                        lstEvent.setlastUpdateTime(new Date(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
                    // Runs after each request, success or not, to stop the refresh indicator.
                    lstEvent.onRefreshComplete();
                    ApiKit.showMessageForNoMoreData(result, lstEvent);
                }
            });
        }
    }

    private void deleteAlarmFromServer(final List<EventAlarm> eventAlarmList) {
        DeleteAlarmRequestDto requestDto = new DeleteAlarmRequestDto();

        requestDto.setUserid(LoginUser.i().getUserId());
        List<String> alarmList = new ArrayList<>();
        for (EventAlarm eventAlarm : eventAlarmList) {
            // Only event ids are sent to the server.
            alarmList.add(eventAlarm.getEventId());
        }
        requestDto.setAlarmlist(alarmList);

        ApiKit.doActionAsync(ActionCode.DeleteAlarm, requestDto, new BaseActionListener() {

            @Override
            public void doActionComplete(String data) {
                DeleteAlarmResponseDto responseDto = GsonKit.fromJson(data, DeleteAlarmResponseDto.class);
                // Local changes happen only after the server reports result 0; otherwise the items
                // stay in the list and the server message is shown.
                if (responseDto.getResult() == 0) {
                    for (EventAlarm eventAlarm : eventAlarmList) {
                        mAlarmListAdapter.removeItem(eventAlarm);
                        // Finds the local record by the current user id and the event id, then
                        // deletes it.
                        EventAlarmDao.i().delete(EventAlarmDao.i().getByBusinessKey(LoginUser.i().getUserId(), eventAlarm.getEventId()));
                    }
                    // Recomputed so the next pull-up starts after the remaining items: with 35
                    // loaded and 5 deleted, the next page starts at 30.
                    mBeginIndex = mAlarmListAdapter.getCount();
                    // Reschedules system alarms after the deleted ones are gone from the local
                    // store.
                    EventAlarmReceiver.updateSystemAlarm(MyAlarmActivity.this);
                    mAlarmListAdapter.clearSelected();
                    mAlarmListAdapter.notifyDataSetChanged();
                    // setDeleteViewVisibility(false) makes the delete icon visible again, so it
                    // must be hidden after that call when the list is empty.
                    if (mAlarmListAdapter.getCount() == 0) {
                        setDeleteViewVisibility(false);
                        titleBar.setButtonGone(R.id.imgDelete);
                    }
                } else {
                    MessageKit.showToast(MyAlarmActivity.this, responseDto.getMessage());
                }
            }

        });
    }

}
