/*
 * Lets the user with a given mobile number ask the server for a verification PIN, then send that
 * PIN with a new password. The request either registers the account or resets a forgotten
 * password, depending on the screen type carried in the launching Intent. openActivity packs the
 * mobile number and screen type as extras, and doCreateEvent reads them back. Pressing the
 * get-code button sends a SendPin request; on success that button is swapped for a 30-second
 * countdown button. complete() checks the inputs locally, then calls registerToServer or
 * updatePwdToServer. Both send the encrypted password and, on result 0, call goBack with the login
 * layout.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.core.kits.DeviceKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.ClearableEditText;

import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.RegisterRequestDto;
import belveto.event.api.requestdto.SendPinRequestDto;
import belveto.event.api.requestdto.UpdatePwdRequestDto;
import belveto.event.api.responsedto.RegisterResponseDto;
import belveto.event.api.responsedto.SendPinResponseDto;
import belveto.event.api.responsedto.UpdatePwdResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 *注册设置登录密码录界面Activity
 *
 */
public class SetPasswordActivity extends BaseLayoutActivity {
    /**注册屏幕标记值，apiid:29*/
    public static final int SCREEN_TYPE_SET_PWD = 0x1;
    /**忘记密码屏幕标记值，apiid:29*/
    public static final int SCREEN_TYPE_FORGET_PWD = 0x2;

    /**
     * PIN entry field, read by complete(), registerToServer and updatePwdToServer.
     */
    private ClearableEditText txtValidCode;
    private Button btnGetValidCode;
    private Button btnReGetValidCode;
    private ClearableEditText txtPassword;
    private Button btnComplete;

    /**
     * Extra key shared by openActivity and doCreateEvent; the screen type travels under the
     * literal "SCREEN_TYPE", which both methods spell out separately, so the two must be changed
     * together.
     */
    static final String KEY_MOBILE_NO = "MOBILE_NO";
    /**
     * Mobile number from the Intent, sent as userid in the SendPin, Register and UpdatePwd
     * requests.
     */
    private String mMobileNo;
    /**
     * Chooses between the register and reset paths in complete() and is also sent as the SendPin
     * flag.
     */
    private int mScreenType;

    /**
     * Created only after a successful SendPin and null until then, which is why doDestroyEvent
     * checks for null before cancelling.
     */
    private CountDownTimer getValidCodeTimer;

    @Override
    protected String getScreenId()
    {
        return "password";
    }

    /**
     * Callers should start the screen through this method so both extras are present; screenType
     * is expected to be SCREEN_TYPE_SET_PWD or SCREEN_TYPE_FORGET_PWD.
     */
    public static void openActivity(Activity activity, String mobileNo, int screenType)
    {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(KEY_MOBILE_NO, mobileNo);
        intent.putExtra("SCREEN_TYPE", screenType);

        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.set_password_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        mMobileNo = getIntent().getStringExtra(KEY_MOBILE_NO);
        // A missing screen-type extra falls back to the register flow.
        mScreenType = getIntent().getIntExtra("SCREEN_TYPE", SCREEN_TYPE_SET_PWD);

        setTitle("设置密码");
        initView();
    }

    protected void initView() {
        txtValidCode = (ClearableEditText)findViewById(R.id.txtValidCode);

        btnGetValidCode = getViewById(R.id.btnGetValidCode);
        btnGetValidCode.setOnClickListener(this);

        btnReGetValidCode = getViewById(R.id.btnReGetValidCode);
        btnReGetValidCode.setOnClickListener(this);

        // Starting state: the get-code button is shown and the countdown button is hidden until a
        // PIN has been sent.
        btnGetValidCode.setVisibility(View.VISIBLE);
        btnReGetValidCode.setVisibility(View.GONE);

        txtPassword = (ClearableEditText)findViewById(R.id.txtPassword);

        btnComplete = getViewById(R.id.btnComplete);
        btnComplete.setOnClickListener(this);
    }

    @Override
    protected void doClickEvent(int id)
    {
        super.doClickEvent(id);

        // Only the get-code and complete buttons are handled here; any other id does nothing
        // beyond the base class handling.
        switch (id) {
            case R.id.btnGetValidCode:
                sendPinFromServer();
                break;
            case R.id.btnComplete:
                complete();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty code, then empty password, then a
     * non-numeric code. For example, code "12a4" with a password filled in shows the
     * incorrect-code toast, while "1234" proceeds. Any screen type other than SCREEN_TYPE_SET_PWD
     * takes the password-update path.
     */
    private void complete()
    {
        if (StringKit.isEmpty(txtValidCode.getText().toString()))
        {
            MessageKit.showToast(SetPasswordActivity.this, "请输入验证码");
        }
        else if (StringKit.isEmpty(txtPassword.getText().toString()))
        {
            MessageKit.showToast(SetPasswordActivity.this, "请输入密码");
        }
        else if (!StringKit.isNumeric(txtValidCode.getText().toString()))
        {
            MessageKit.showToast(SetPasswordActivity.this, "验证码不正确");
        }
        else {
            if (mScreenType == SCREEN_TYPE_SET_PWD) {
                registerToServer();
            } else {
                updatePwdToServer();
            }
        }
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // Cancelling stops further onTick/onFinish calls from touching this activity's buttons
        // after it is destroyed.
        if (getValidCodeTimer != null) {
            getValidCodeTimer.cancel();
        }
    }

    private void sendPinFromServer()
    {
        // Disabled while the request is in flight so repeated taps do not send several PINs;
        // onActionEnd enables it again.
        btnGetValidCode.setEnabled(false);
        SendPinRequestDto requestDto = new SendPinRequestDto();
        requestDto.setUserid(mMobileNo);
        requestDto.setEquipment(DeviceKit.getDeviceId(SetPasswordActivity.this));
        // The screen type value (1 or 2) is sent as the flag.
        requestDto.setFlag(mScreenType);


        sendRequest(ActionCode.SendPin, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                SendPinResponseDto responseDto = GsonKit.fromJson(data, SendPinResponseDto.class);
                //结果为0表示发送成功
                if (responseDto.getResult() == 0)
                {
                    btnGetValidCode.setVisibility(View.GONE);
                    btnReGetValidCode.setVisibility(View.VISIBLE);

                    // Runs for 30000 ms, ticking every 1000 ms. onTick uses integer division, so
                    // 29400 ms remaining shows "29秒后重获".
                    getValidCodeTimer = new CountDownTimer(30000,1000) {

                        public void onTick(long millisUntilFinished) {
                            btnReGetValidCode.setText(String.valueOf(millisUntilFinished/1000)+"秒后重获");
                        }

                        // When the countdown ends, the get-code button comes back so the user can
                        // request another PIN.
                        public void onFinish() {
                            btnGetValidCode.setVisibility(View.VISIBLE);
                            btnReGetValidCode.setVisibility(View.GONE);
                        }
                    };
                    getValidCodeTimer.start();

                }
                else
                {
                    String message = responseDto.getMessage();
                    MessageKit.showToast(SetPasswordActivity.this, message);
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data,boolean validResponse) {
                // Enabling the button here lets a rejected send be retried. After a successful
                // send the button is already hidden, so it only reappears when the timer finishes.
                btnGetValidCode.setEnabled(true);
            }
        });
    }

    /**
     * 注册，设置密码上传服务器
     *
     */
    private void registerToServer() {

        // The PIN is sent as typed; complete() has already ensured it is non-empty and numeric.
        RegisterRequestDto requestDto = new RegisterRequestDto();
        requestDto.setUserid(mMobileNo);
        requestDto.setPin(txtValidCode.getText().toString());
        // The password is passed through BelveToUtil.encrypt before sending. The PIN is sent
        // exactly as typed.
        requestDto.setPassword(BelveToUtil.encrypt(txtPassword.getText().toString()));

        // On result 0 the screen returns to the login layout; otherwise the server's message is
        // shown as a toast and the user stays here to retry.
        ApiKit.doActionAsync(ActionCode.Register, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                RegisterResponseDto responseDto = GsonKit.fromJson(data, RegisterResponseDto.class);
                if (responseDto.getResult() == 0) {
                    goBack(R.layout.login_activity);
                } else {
                    String message = responseDto.getMessage();
                    MessageKit.showToast(SetPasswordActivity.this, message);
                }
            }

            // Nothing needs restoring here, because no control is disabled before this request.
            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }


    /**
     * Same flow as registerToServer, but uses the ForgotPwd action and the UpdatePwd
     * request/response types.
     */
    private void updatePwdToServer() {
        UpdatePwdRequestDto requestDto = new UpdatePwdRequestDto();
        requestDto.setUserid(mMobileNo);
        requestDto.setPin(txtValidCode.getText().toString());
        requestDto.setPassword(BelveToUtil.encrypt(txtPassword.getText().toString()));

        // On result 0 it goes back to the login layout; otherwise the server's message is shown.
        ApiKit.doActionAsync(ActionCode.ForgotPwd, requestDto, new BaseActionListener() {
            @Override
            public void doActionComplete(String data) {
                UpdatePwdResponseDto responseDto = GsonKit.fromJson(data, UpdatePwdResponseDto.class);
                if (responseDto.getResult() == 0) {
                    //修改成功后返回登录界面
                    goBack(R.layout.login_activity);
                } else {
                    String message = responseDto.getMessage();
                    MessageKit.showToast(SetPasswordActivity.this, message);
                }
            }

            @Override
            public void onActionEnd(int errorNo, byte[] data, boolean validResponse) {
            }
        });
    }
}
