/*
 * Collects free text for either a report (the default screen type) or a request to take an event
 * offline, and sends it to the server. openActivity passes the screen type and the event id as
 * extras, and doCreateEvent reads them back. Every title, button label, prompt and toast is chosen
 * from the screen type. Blank input only shows a prompt. An offline request first asks for
 * confirmation, while a report is sent at once. The screen closes only when the server returns
 * result 0.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.EventApplyRequestDto;
import belveto.event.api.responsedto.EventApplyResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.sharedpref.LoginUser;

public class EventApplyActivity extends BaseLayoutActivity {
	public static final int SCREEN_TYPE_CLAIM = 1;
	public static final int SCREEN_TYPE_APPLY_OFFLINE = 2;

	EditText txtApplyContent;
	Button btnApply;
	int mScreenType;
	String mEventId;
	View vComment;

	
	public static void openActivity(Activity activity, int screenType, String eventId){
		Intent intent = new Intent(activity, EventApplyActivity.class);
		intent.putExtra("SCREEN_TYPE", screenType);
		intent.putExtra("EVENT_ID", eventId);
		activity.startActivity(intent);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.event_apply_activity;
	}

	@Override
	protected String getScreenId() {
		return "claim";
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// A missing SCREEN_TYPE extra falls back to the report type, so any value other than
		// SCREEN_TYPE_APPLY_OFFLINE is treated as a report.
		mScreenType = mBundle.getInt("SCREEN_TYPE", SCREEN_TYPE_CLAIM);
		mEventId = mBundle.getString("EVENT_ID");
		
		if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
			setTitle("下线申请");
		}else{
			setTitle("举报");
		}

		initView(savedInstanceState);
	}

	protected void initView(Bundle savedInstanceState) {
		txtApplyContent = getViewById(R.id.txtApplyContent);
		            txtApplyContent.setFilters(
                new InputFilter[]{
                        new GBKByteLengthFilter(600)
                });

		btnApply = getViewById(R.id.btnApply);

		if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
			btnApply.setText("申 请");
		}else{
			btnApply.setText("举 报");
		}

		btnApply.setOnClickListener(this);

		vComment = getViewById(R.id.vComment);
		if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
			vComment.setVisibility(View.VISIBLE);
		}else{
			vComment.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void doClickEvent(int viewId) {
		super.doClickEvent(viewId);
		switch (viewId) {
		case R.id.btnApply:
			// Blank text never reaches the server. eventApplyFromServer reads the field again, so
			// what gets sent is the text at the moment of sending, after any confirmation.
			final String content = txtApplyContent.getText().toString();
			if (StringKit.isBlank(content)) {
				if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
					MessageKit.showToast(this, "请输入申请内容");
				}else{
					MessageKit.showToast(this, "请输入举报内容");
				}
			} else {
				if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
					// For offline requests the send happens only inside the dialog's click
					// listener, after the user confirms.
					ConfirmDialog.showConfirm(this, "是否要将本活动下线", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							eventApplyFromServer();
						}
					});
				}else{
					eventApplyFromServer();
				}
			}
			break;
		}
	}

	private void eventApplyFromServer() {
		final String content = txtApplyContent.getText().toString();
		EventApplyRequestDto requestDto = new EventApplyRequestDto();
		requestDto.setUserid(LoginUser.i().getUserId());
		requestDto.setEventid(mEventId);
		// In the request body, type 2 marks an offline request and type 1 marks a report.
		if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
			requestDto.setType(2);
		}else{
			requestDto.setType(1);
		}
		requestDto.setContent(content);
		// The request also carries the logged-in user id from LoginUser and the city id currently
		// held by the application.
		requestDto.setCity(EventApplication.i().getCityId());

		sendRequest(ActionCode.EventApply, requestDto, new BaseActionListener() {

			@Override
			public void doActionComplete(String response) {
				EventApplyResponseDto responseDto = GsonKit.fromJson(
						response, EventApplyResponseDto.class);
				// Only result 0 shows the success toast and closes the screen. Any other result
				// leaves the screen open with the typed text still in place, so it can be sent
				// again.
				if (responseDto.getResult() == 0) {
					if(mScreenType == SCREEN_TYPE_APPLY_OFFLINE ) {
						MessageKit.showToast(EventApplyActivity.this, "已提交申请");
					}else{
						MessageKit.showToast(EventApplyActivity.this, "已受理");
					}
					ApplicationKit.finish(EventApplyActivity.this);
				}
			}

			// Nothing more is done when the call ends, whatever the outcome.
			@Override
			public void onActionEnd(int apiResult, byte[] bytes, boolean isSuccess) {

			}
		});
	}
}
