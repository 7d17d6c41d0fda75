/*
 * Shows the installed app's version name on the contact page. doCreateEvent calls initView first
 * so txtVersion is bound before the version text is written.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 * 联系我们
 */
public class SettingContactUsActivity extends BaseLayoutActivity {

    private TextView txtVersion;

    @Override
    protected String getScreenId()
    {
        return "aboutus";
    }

    /**
     * 打开此Activity
     * @param activity 当前Activity
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingContactUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.setting_contract_us_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("联系我们");
        initView();

        //获取当前版本号
        PackageManager manager = EventApplication.i().getPackageManager();
        PackageInfo info = null;
        try {
            // Reads this app's own package info; a NameNotFoundException is only printed.
            info = manager.getPackageInfo(EventApplication.i().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Displayed as "当前版本" followed by a space and the versionName.
        txtVersion.setText("当前版本"+" "+info.versionName);
    }

    protected void initView() {
        txtVersion = (TextView)findViewById(R.id.txtVersion);
    }
}
