/*
 * Lets the logged-in user change their nickname. The field is prefilled from LoginUser and limited
 * to 32 GBK bytes while typing. On save the text is checked again and sent asynchronously with the
 * SetUserName action. The response's result code picks a toast, and only result 0 writes the new
 * name back into LoginUser and closes the screen, so the stored name changes only after the server
 * accepts it.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;

import java.io.UnsupportedEncodingException;

import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.SetUserNameRequestDto;
import belveto.event.api.responsedto.SetUserNameResponseDto;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.sharedpref.LoginUser;

/**
 * 修改昵称
 */
public class PersonalSetNicknameActivity extends BaseLayoutActivity {

    private EditText txtNickname;

    @Override
    protected String getScreenId() {
        return "changename";
    }

    /**
     * Starts the screen with no extras, since all input comes from LoginUser.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalSetNicknameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.personal_set_nickname_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into txtNickname, which stays
        // null until initView finds it.
        super.doCreateEvent(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化子视图
     */
    private void initView() {
        setTitle("修改昵称");

        txtNickname = (EditText) findViewById(R.id.txtNickname);
        // 限制只能输入32个字节
        txtNickname.setFilters(new InputFilter[]{new GBKByteLengthFilter(32)});

        setOnClickListener(R.id.btnSave);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Shows the current name as the editable starting value.
        txtNickname.setText(LoginUser.i().getUsername());
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id) {
            case R.id.btnSave:
                setUserNameToServer();
                break;
        }
    }

    /**
     * 提交修改的昵称到服务器
     */
    private void setUserNameToServer() {
        String nickName = txtNickname.getText().toString();
        // Empty input only shows a prompt, and no request is sent.
        if (StringKit.isEmpty(nickName)) {
            MessageKit.showToast(this, "请输入昵称");
        } else {
            try {
                // Counts bytes in GBK, the same measure the input filter uses, so a Chinese
                // character counts as two bytes: 16 of them reach exactly 32 and pass, while 17
                // are rejected. If GBK is unsupported, the exception is printed and the request
                // goes ahead without this check.
                if (nickName.getBytes("GBK").length > 32) {
                    MessageKit.showToast(this, "昵称过长");
                    return;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // 请求数据
            final SetUserNameRequestDto requestDto = new SetUserNameRequestDto();
            // The request pairs the stored user id with the typed name.
            requestDto.setUserid(LoginUser.i().getUserId());
            requestDto.setUsername(nickName);
            ApiKit.doActionAsync(ActionCode.SetUserName, requestDto, new BaseActionListener() {

                @Override
                public void doActionComplete(String data) {
                    SetUserNameResponseDto responseDto = GsonKit.fromJson(data, SetUserNameResponseDto.class);
                    if (responseDto.getResult() == 0) {
                        MessageKit.showToast(PersonalSetNicknameActivity.this, "昵称修改成功");

                        // Takes the name from requestDto, the text that was actually sent, rather
                        // than reading the field again.
                        LoginUser.i().setUsername(requestDto.getUsername());
                        ApplicationKit.finish(PersonalSetNicknameActivity.this);
                    } else if (responseDto.getResult() == -2) {
                        MessageKit.showToast(PersonalSetNicknameActivity.this, "昵称包含非法字符");
                    } else if (responseDto.getResult() == -3) {
                        MessageKit.showToast(PersonalSetNicknameActivity.this, "该昵称已经被使用");
                    } else {
                        MessageKit.showToast(PersonalSetNicknameActivity.this, "昵称修改失败");
                    }
                }
            });
        }
    }
}
