/*
 * Collects a mobile number as the first step of either registration or password recovery. The mode
 * is an int extra read once in doCreateEvent. In register mode the agreement area is shown and its
 * checkbox must be checked before continuing. In forget-password mode that area is hidden and its
 * widgets are never looked up. Once the number passes a length check, the raw text and the same
 * mode are handed to SetPasswordActivity.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.ClearableEditText;

import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 * 注册或者是忘记密码
 */
public class RegisterActivity extends BaseLayoutActivity {

    /**
     * 启动注册界面
     */
    public static final int SCREEN_TYPE_REGISTER = 1;

    /**
     * 启动忘记密码
     */
    public static final int SCREEN_TYPE_FORGET_PWD = 2;

    /**
     * 界面类别
     */
    private int mScreenType;

    /**
     * 电话号码
     */
    private ClearableEditText txtMobile;

    /**
     * 是否同意用户服务协议区域
     */
    private View vAgreeServiceTerm;
    /**
     * Found only in register mode and stays null in forget-password mode, so every read must stay
     * behind a mode check.
     */
    private RadioButton chxAgree;
    /**
     * Looked up in register mode, but not read anywhere else in this class.
     */
    private TextView txtAgree;

    /**
     * 用户服务协议
     */
    private TextView txtServiceTerm;

    @Override
    protected String getScreenId() {
        return "join";
    }

    /**
     * screenType should be one of the two SCREEN_TYPE constants; it travels as the "SCREEN_TYPE"
     * int extra.
     */
    public static void openActivity(Activity activity, int screenType) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("SCREEN_TYPE", screenType);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // A missing extra falls back to register mode, while a value other than 1 or 2 leaves the
        // title unset.
        mScreenType = getIntent().getIntExtra("SCREEN_TYPE", SCREEN_TYPE_REGISTER);

        if (mScreenType == SCREEN_TYPE_REGISTER) {
            setTitle("注册");
        } else if (mScreenType == SCREEN_TYPE_FORGET_PWD) {
            setTitle("忘记密码");
        }

        // Called after mScreenType is set, because initView branches on it.
        initView();
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        // txtMobile获得焦点
        txtMobile.requestFocus();
    }

    /**
     * 初始化子试图
     */
    @SuppressWarnings("deprecation")
    protected void initView() {
        txtMobile = (ClearableEditText) findViewById(R.id.txtMobile);
        vAgreeServiceTerm = findViewById(R.id.vAgreeServiceTerm);

        if (mScreenType == SCREEN_TYPE_REGISTER) {
            vAgreeServiceTerm.setVisibility(View.VISIBLE);

            chxAgree = (RadioButton) findViewById(R.id.chxAgree);
            txtAgree = (TextView) findViewById(R.id.txtAgree);

            txtServiceTerm = (TextView) findViewById(R.id.txtServiceTerm);
            // Html.fromHtml underlines the agreement name inside book-title marks so it reads as a
            // link; this single-argument form is the deprecated call the method's annotation
            // covers.
            txtServiceTerm.setText(Html.fromHtml("<u>《" + "凑热闹服务协议" + "》</u>"));
            // The listener is this activity itself, and doClickEvent opens the agreement page for
            // R.id.txtServiceTerm.
            txtServiceTerm.setOnClickListener(this);
        } else if (mScreenType == SCREEN_TYPE_FORGET_PWD) {
            vAgreeServiceTerm.setVisibility(View.GONE);
        }

        setOnClickListener(R.id.btnNextStep);
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            case R.id.txtServiceTerm:
                ServiceTermActivity.openActivity(this,
                        ServiceTermActivity.TITLE_SERVICE);
                break;
            case R.id.btnNextStep:
                nextStep();
                break;
        }
    }

    /**
     * 输入完手机号码后，下一步就进入设置密码界面
     */
    private void nextStep() {
        // Clears focus from the field before its text is validated.
        txtMobile.clearFocus();

        String mobileNo = txtMobile.getText().toString();
        if (StringKit.isEmpty(mobileNo)) {
            // 手机号为空时不处理
            return;
        }
        // Only length is checked here: fewer than 11 characters is rejected, for example a
        // 10-character entry, and there is no digit or upper-bound check.
        if (mobileNo.length() < 11) {
            MessageKit.showToast(this, "手机号格式不正确");
        } else if (mScreenType == SCREEN_TYPE_REGISTER && !chxAgree.isChecked()) {
            MessageKit.showToast(this, "请同意《凑热闹服务协议》");
        } else {
            // Both branches pass the current mode on, so the next screen knows which flow it
            // belongs to.
            if (mScreenType == SCREEN_TYPE_REGISTER) {
                SetPasswordActivity.openActivity(this, txtMobile.getText().toString(), SCREEN_TYPE_REGISTER);
            } else if (mScreenType == SCREEN_TYPE_FORGET_PWD) {
                SetPasswordActivity.openActivity(this, txtMobile.getText().toString(), SCREEN_TYPE_FORGET_PWD);
            }
        }
    }
}
