/*
 * Signs a user in by phone number and password, then routes to the next screen. openActivity puts
 * a forward flag into the intent and starts this screen for result. doCreateEvent reads the flag
 * back, and initView wires the fields. The login button and the keyboard's done action both run
 * login(), which validates the input before getUserInfoFromServer sends the request. On success
 * the response fills the LoginUser singleton and marks the application logged in. The stored
 * forward flag then decides whether MyMessageActivity or HomeActivity opens next.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.DeviceKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseLoginListener;
import belveto.event.api.requestdto.LoginRequestDto;
import belveto.event.api.responsedto.LoginResponseDto;
import belveto.event.common.Const;
import belveto.event.common.Util;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.sharedpref.LoginUser;

public class LoginActivity extends BaseLayoutActivity {

	/**
	 * These are the values for the forwardFlag extra. Only FORWARD_MY_MESSAGE changes where a
	 * successful login leads; any other value goes to HomeActivity.
	 */
	public static final int FORWARD_NONE = 0; // usual, not pay attention
	public static final int FORWARD_MY_MESSAGE = 1001; // forward to my message

	public static void openActivity(Activity currentActivity) {
		openActivity(currentActivity, FORWARD_NONE);
	}

	public static void openActivity(Activity currentActivity, int forwardFlag) {
		Intent intent = new Intent(currentActivity, LoginActivity.class);
		intent.putExtra("forwardFlag", forwardFlag);
		// Started for result, so the caller receives onActivityResult under
		// Const.RequestCode.Login.
		currentActivity.startActivityForResult(intent, Const.RequestCode.Login);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.login_activity;
	}

	private int forwardFlag = FORWARD_NONE;

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		// Falls back to FORWARD_NONE when the intent has no extra, so a plain start leads to
		// HomeActivity after login.
		forwardFlag = getIntent().getIntExtra("forwardFlag", FORWARD_NONE);

		this.setTitle("登录");
		initView();
		txtLoginId.requestFocus();
	}

	private EditText txtLoginId;
	private EditText txtPassword;
	private Button btnLogin;

	protected void initView() {

		txtLoginId = (EditText) findViewById(R.id.txtLoginId);
		txtLoginId.setOnClickListener(this);

		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPassword.setOnClickListener(this);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		setOnClickListener(R.id.txtForgetPassword);
		setOnClickListener(R.id.txtRegister);

		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the done action unconsumed, so the keyboard's default
				// handling still runs after login() is called.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
				}
				return false;
			}
		});

	}

	@Override
	protected void doClickEvent(int id) {
		super.doClickEvent(id);
		switch (id) {
			case R.id.btnLogin:
				login();
				break;
			case R.id.txtForgetPassword:
				RegisterActivity.openActivity(this, RegisterActivity.SCREEN_TYPE_FORGET_PWD);
				break;
			case R.id.txtRegister:
				RegisterActivity.openActivity(this, RegisterActivity.SCREEN_TYPE_REGISTER);
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty phone number, then
	 * Util.isPhoneNumber, then empty password. Only input that passes all three reaches the
	 * server.
	 */
	private void login() {
		String loginId = txtLoginId.getText().toString();
		if (StringKit.isEmpty(loginId)) {
			MessageKit.showToast(this, "请输入手机号");
		} else if (!Util.isPhoneNumber(loginId)) {
			MessageKit.showToast(this, "手机号格式不正确");
		} else {
			String password = txtPassword.getText().toString();
			if (StringKit.isEmpty(password)) {
				MessageKit.showToast(this, "请输入密码");
			} else {
				getUserInfoFromServer(loginId, password);
			}
		}
	}

	private void getUserInfoFromServer(final String telephone, String password) {
		// The dialog shown here is hidden in onLoginEnd, not in doLoginComplete, so it also closes
		// when the login fails.
		mProgressDialog.show();
		LoginRequestDto requestDto = new LoginRequestDto();
		requestDto.setType(Const.LoginType.ByUserId);
		// The phone number is sent as the user id, with the login type set to
		// Const.LoginType.ByUserId.
		requestDto.setUserid(telephone);
		requestDto.setPassword(BelveToUtil.encrypt(password));
		requestDto.setEquipment(DeviceKit.getDeviceId(this));

		ApiKit.doLogin(requestDto, new BaseLoginListener() {
			@Override
			public void doLoginComplete(String userId, String data) {
				LoginResponseDto responseDto = GsonKit.fromJson(data, LoginResponseDto.class);
				// Result 0 is success. The phone number is kept as the login id, while the
				// server's user id, thumbnail, name and token fill the rest of LoginUser.
				if (responseDto.getResult() == 0) {
					LoginUser.i().setLoginId(telephone);
					LoginUser.i().setUserId(responseDto.getUserinfo().getUserid());
					LoginUser.i().setAvatar(responseDto.getUserinfo().getThumbnail());
					LoginUser.i().setUsername(responseDto.getUserinfo().getUsername());
					responseDto.getUserinfo().getLastequipment();
					LoginUser.i().setToken(responseDto.getUserinfo().getToken());

					EventApplication.i().setLogined(true);
					// Fetches this user's messages by phone number, not by the server user id.
					ApiKit.getMyMessageFromServer(telephone);
					if (forwardFlag == FORWARD_MY_MESSAGE) {
						RedirectToActivity(MyMessageActivity.class);
					} else {
						RedirectToActivity(HomeActivity.class);
					}
				} else {
					// Any nonzero result clears the stored user data and the logged-in flag.
					LoginUser.i().clear();
					EventApplication.i().setLogined(false);
					MessageKit.showToast(LoginActivity.this, "账号或密码不正确");
				}
			}

			@Override
			public void doLoginError(int errorNo) {
				super.doLoginError(errorNo);
			}

			@Override
			public void onLoginEnd(String userId, byte[] data) {
				super.onLoginEnd(userId, data);
				mProgressDialog.hide();
			}
		});

	}

	@Override
	protected String getScreenId() {
		return "login";
	}
}
