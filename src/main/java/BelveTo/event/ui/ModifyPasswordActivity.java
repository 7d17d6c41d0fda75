/*
 * Lets a logged-in user change their password. doCreateEvent sets the title, and initView wires
 * the two fields and the complete button, whose click runs complete(). complete() rejects an empty
 * old or new password with a toast and otherwise calls updatePwdToServer. That method sends both
 * passwords with the user id from LoginUser. A result of 0 closes the screen after a success
 * toast; any other result shows the server's message and leaves the screen open for another try.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.ClearableEditText;

import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.ModifyPwdRequestDto;
import belveto.event.api.responsedto.UpdatePwdResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.sharedpref.LoginUser;

public class ModifyPasswordActivity extends BaseLayoutActivity {

	private ClearableEditText txtOldPassword;
	private ClearableEditText txtNewPassword;

    @Override
    protected String getScreenId() {
        return "changepwd";
    }

    public static void openActivity(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, ModifyPasswordActivity.class);
		currentActivity.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.modify_password_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		this.setTitle("修改密码");
		initView();
	}

	private Button btnComplete;

	protected void initView() {
		txtOldPassword = (ClearableEditText) findViewById(R.id.txtOldPassword);
		txtNewPassword = (ClearableEditText) findViewById(R.id.txtNewPassword);

		btnComplete = getViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(this);

		txtOldPassword.requestFocus();
	}

	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		switch (id) {
			case R.id.btnComplete:
				complete();
				break;
		}
		
	}	
	
	/**
	 * Only emptiness is checked, the old field first, so just one toast is shown even when both
	 * fields are empty.
	 */
	private void complete() {

		if(StringKit.isEmpty(txtOldPassword.getText().toString())) {
			MessageKit.showToast(this, "请输入旧密码");
		} 
		else if(StringKit.isEmpty(txtNewPassword.getText().toString())) {
			MessageKit.showToast(this, "请输入新密码");
		}
		else {
			updatePwdToServer();

		}
	}

	private void updatePwdToServer() {
		
		ModifyPwdRequestDto requestDto = new ModifyPwdRequestDto();
		// The user id comes from the LoginUser values stored by a successful login.
		requestDto.setUserid(LoginUser.i().getUserId());
		// Both passwords go through BelveToUtil.encrypt, the same call the login request uses.
		requestDto.setOldpwd(BelveToUtil.encrypt(txtOldPassword.getText().toString()));
		requestDto.setNewpwd(BelveToUtil.encrypt(txtNewPassword.getText().toString()));

		ApiKit.doActionAsync(ActionCode.UpdatePwd, requestDto, new BaseActionListener() {
			
			@Override
			public void doActionComplete(String data) {
				UpdatePwdResponseDto responseDto = GsonKit.fromJson(data, UpdatePwdResponseDto.class);
				if (responseDto.getResult() == 0) {					
					MessageKit.showToast(ModifyPasswordActivity.this, "密码修改成功");
					// The screen closes only after the server accepts the change.
					ApplicationKit.finish(ModifyPasswordActivity.this);
				} else {
					String message = responseDto.getMessage();
					// The failure toast text comes straight from the server response.
					MessageKit.showToast(ModifyPasswordActivity.this, message);
				}
			}
			
			@Override
			public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
			}
		});
		
	}
	
	
}
