/*
 * Lets the user choose how messages are announced, using two radio buttons that store the reminder
 * setting via Setting.i(). chxWithNotice stands for value 0 and chxPushSilently for value 1.
 * doCreateEvent must run initView before checking a button, since the listeners and fields are set
 * up there. Any stored value other than 1 selects chxWithNotice.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.sharedpref.Setting;

/**
 * 消息提醒设置
 */
public class SettingReminderActivity extends BaseLayoutActivity {

    private RadioButton chxWithNotice;
    private RadioButton chxPushSilently;

    @Override
    protected String getScreenId()
    {
        return "notice";
    }

    /**
     * 打开此Activity
     * @param activity 当前Activity
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingReminderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.setting_reminder_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("消息提醒");
        initView();

        // Checking a button here fires its listener, which writes the same value back. A stored
        // value other than 0 or 1 is therefore rewritten as 0.
        int reminder = Setting.i().getReminder();
        if(reminder == 1)
        {
            chxPushSilently.setChecked(true);
        }
        else {
            chxWithNotice.setChecked(true);
        }
    }

    protected void initView() {
        chxWithNotice = (RadioButton)findViewById(R.id.chxWithNotice);
        chxWithNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked)
                {
                    // Unchecking the other button does not loop back, because each listener only
                    // acts when isChecked is true; this keeps exactly one option selected.
                    chxPushSilently.setChecked(false);
                    Setting.i().setReminder(0);
                }
            }
        });

        chxPushSilently = (RadioButton)findViewById(R.id.chxPushSilently);
        chxPushSilently.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked)
                {
                    chxWithNotice.setChecked(false);
                    // Value 1 is the one doCreateEvent maps back to chxPushSilently.
                    Setting.i().setReminder(1);
                }
            }
        });
    }
}
