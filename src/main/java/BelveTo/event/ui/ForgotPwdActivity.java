/*
 * Requests a PIN from the server for the mobile number that openActivity puts into the intent,
 * sending the screen type as the request flag. Tapping the get-code button or pressing Done on the
 * password field calls sendPinToServer. That method disables the button and sends the request
 * asynchronously. A zero result swaps in the re-get button with a 30-second countdown, and any
 * other result shows the server's message in a toast. doDestroyEvent cancels a running countdown,
 * and onClick_ForgotPwdNext separately checks the phone and code fields in a fixed order.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.acommon.core.kits.DeviceKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.ClearableEditText;

import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.SendPinRequestDto;
import belveto.event.api.responsedto.SendPinResponseDto;
import belveto.event.common.Util;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 * 忘记密码修改密码界面
 */
public class ForgotPwdActivity extends BaseLayoutActivity {

	/**
	 * Intent extra key shared by openActivity, which writes the mobile number, and doCreateEvent,
	 * which reads it back.
	 */
	static final String KEY_MOBILE_NO = "MOBILE_NO";
	/**
	 * The screen types double as the flag in the PIN request, and doCreateEvent falls back to
	 * SCREEN_TYPE_SET_PWD when the extra is absent.
	 */
	public static final int SCREEN_TYPE_SET_PWD = 1;
	public static final int SCREEN_TYPE_FORGET_PWD = 2;
	private String mMobileNo;

	private int mScreenType;
	private Button btnGetValidCode;
	/**
	 * Stays null until the first successful PIN request and is kept so that doDestroyEvent can
	 * cancel a countdown that is still running.
	 */
	private CountDownTimer getValidCodeTimer;
	private Button btnReGetValidCode;
	private ClearableEditText txtValidCode;
	private Button btnComplete;
	private ClearableEditText txtPassword;

	private EditText ForgotPwdVerify = null;
	private EditText ForgotPwdPhoneNum = null;
	private ImageView DeleteForgotPwdPhoneNum = null;
	private ImageView DeleteForgotPwdVerify = null;
	private Button ForgotPwdCreatVerify = null;
	/**
	 * Expected code that onClick_ForgotPwdNext compares the typed code against, ignoring case.
	 */
	private String Verify = null;

	@Override
	protected String getScreenId() {
		return "forget";
	}

	public static void openActivity(Activity activity, String mobileNo, int screenType) {
		Intent intent = new Intent(activity, ForgotPwdActivity.class);
		intent.putExtra(KEY_MOBILE_NO, mobileNo);
		// This literal key must match the one read in doCreateEvent, or the screen type silently
		// defaults to setting a password.
		intent.putExtra("SCREEN_TYPE", screenType);
		activity.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.forgot_pwd_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mMobileNo = getIntent().getStringExtra(KEY_MOBILE_NO);
		mScreenType = getIntent().getIntExtra("SCREEN_TYPE", SCREEN_TYPE_SET_PWD);
		setTitle("设置密码");
		initView();
	}

	/** 初始化view. */
	protected void initView() {
		txtValidCode = (ClearableEditText) findViewById(R.id.txtValidCode);
		btnGetValidCode = getViewById(R.id.btnGetValidCode);
		btnGetValidCode.setOnClickListener(this);

		btnReGetValidCode = getViewById(R.id.btnReGetValidCode);
		btnReGetValidCode.setOnClickListener(this);
		txtPassword = (ClearableEditText) findViewById(R.id.txtPassword);

		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the password keyboard also requests a PIN. Returning false
				// leaves the action unconsumed, so the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendPinToServer();
				}
				return false;
			}
		});
		btnComplete = getViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(this);
	}

	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		// Only the get-code button acts here. The re-get and complete buttons are registered too,
		// but they reach the default branch after the base class has seen the click.
		switch (id) {
			case R.id.btnGetValidCode:
				sendPinToServer();
				break;
			default:
				break;
		}
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		txtValidCode.requestFocus();
	}

	@Override
	protected void doDestroyEvent() {
		super.doDestroyEvent();
		// Cancelling stops tick and finish callbacks from changing the buttons after the screen is
		// destroyed.
		if (getValidCodeTimer != null) {
			getValidCodeTimer.cancel();
		}
	}

	public void onClick_ForgotPwdNext(View v) {
		String PhoneNumber = ForgotPwdPhoneNum.getText().toString();
		String VerifyInput = ForgotPwdVerify.getText().toString();

		// The checks run in order: empty phone, bad phone format, empty code, then a wrong code. A
		// phone error clears both fields, a code error clears only the code, and input that passes
		// every check gets no further action in this method.
		if (PhoneNumber.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			ForgotPwdPhoneNum.setText(null);
			ForgotPwdVerify.setText(null);
		} else if (!Util.isPhoneNumber(PhoneNumber)) {
			String message = String.format("电话号码格式不正确。\n");
			final Toast mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
			mToast.show();
			ForgotPwdPhoneNum.setText(null);
			ForgotPwdVerify.setText(null);
		} else if (VerifyInput.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			ForgotPwdVerify.setText(null);
		} else if (!ForgotPwdVerify.getText().toString().equalsIgnoreCase(Verify))
		{
			Toast.makeText(getApplicationContext(), "验证码错误，请输入正确验证码", Toast.LENGTH_SHORT).show();
			ForgotPwdVerify.setText(null);
		}

	}

	private void sendPinToServer() {
		// The button is disabled while the request is in flight to block repeat requests, and
		// onActionEnd enables it again.
		btnGetValidCode.setEnabled(false);

		SendPinRequestDto requestDto = new SendPinRequestDto();
		requestDto.setUserid(mMobileNo);
		requestDto.setEquipment(DeviceKit.getDeviceId(this));
		requestDto.setFlag(mScreenType);// 1-设置密码，2-找回密码
		ApiKit.doActionAsync(ActionCode.SendPin, requestDto, new BaseActionListener() {

			@Override
			public void doActionComplete(String data) {
				SendPinResponseDto responseDto = GsonKit.fromJson(data, SendPinResponseDto.class);
				// A result of 0 is treated as success, and any other value shows the server's
				// message.
				if (responseDto.getResult() == 0) {
					btnGetValidCode.setVisibility(View.GONE);
					btnReGetValidCode.setVisibility(View.VISIBLE);
					// The countdown runs for 30000 ms with 1000 ms ticks. Integer division sets
					// the label, so 29500 ms remaining shows "29秒后重获".
					getValidCodeTimer = new CountDownTimer(30000L, 1000L) {
						@Override
						public void onTick(long millisUntilFinished) {
							btnReGetValidCode.setText((millisUntilFinished / 1000L) + "秒后重获");
						}

						@Override
						public void onFinish() {
							// When the countdown ends, the original get-code button returns in
							// place of the countdown button.
							btnGetValidCode.setVisibility(View.VISIBLE);
							btnReGetValidCode.setVisibility(View.GONE);
						}
					}.start();

				} else {
					String message = responseDto.getMessage();
					MessageKit.showToast(ForgotPwdActivity.this, message);
				}

			}

			@Override
			public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
				btnGetValidCode.setEnabled(true);
			}
		});

	}
}
