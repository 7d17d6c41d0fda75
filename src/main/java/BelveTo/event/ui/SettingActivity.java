/*
 * Settings screen with rows for reminders, password change, cache clearing, version check and
 * contact info, plus a logout button. initView binds the rows, registers clicks on the reminder,
 * cache, contact and logout views, and shows the installed version name. doResumeEvent shows or
 * hides logout based on login state and recomputes the cache size each time the screen resumes.
 * The cache figure adds the file cache, the image loader's disk cache and a downloaded APK in the
 * app's files directory. Clearing the cache removes all three.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.disklrucache.FileCacheManager;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.network.NetworkKit;
import com.syrarel.acommon.universalimageloader.UniversalImageLoaderKit;

import java.io.File;
import java.text.DecimalFormat;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.common.CallBackListener;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.sharedpref.LoginUser;

/**
 * 设置界面
 */
public class SettingActivity extends BaseLayoutActivity {

    /**修改密码*/
    private RelativeLayout vModifyPassword;
    private TextView txtModifyPassword;

    /** 消息提醒*/
    private RelativeLayout vNoticeTip;
    private TextView txtNoticeTip;

    /** 清空缓存*/
    private RelativeLayout vClearCache;
    private TextView txtClearCache;
    private ImageView imgClearCacheArrow;
    /**
     * Shows the formatted cache size; getCacheSize writes it, and the clear action sets it to
     * "0.00 MB".
     */
    private TextView txtClearCacheValue;
    /** 检查更新*/
    private RelativeLayout vCheckVersion;
    private TextView txtCheckVersion;
    private ImageView imgCheckVersionArrow;
    /**
     * Shows the installed versionName, or an empty string if the lookup fails.
     */
    private TextView txtCheckVersionValue;
    /** 联系我们*/
    private RelativeLayout vContactUs;
    private TextView txtContactUs;
    private ImageView imgContactUsArrow;

    /**
     * Visible only while logged in; doResumeEvent updates it.
     */
    private Button btnLogout;

    @Override
    protected String getScreenId()
    {
        return "setting";
    }

    /**
     * 打开此Activity
     * @param activity 当前Activity
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.setting_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("设置");
        initView();
    }

    protected void initView() {

        /** 消息提醒 */
        setOnClickListener(R.id.vNoticeTip);
        txtNoticeTip = (TextView)findViewById(R.id.txtNoticeTip);

        /** 修改密码 */
        vModifyPassword = (RelativeLayout)findViewById(R.id.vModifyPassword);

        txtModifyPassword = (TextView)findViewById(R.id.txtModifyPassword);

        /** 清空缓存 */
        vClearCache = (RelativeLayout)findViewById(R.id.vClearCache);
        // setOnClickListener(id) routes taps on that view to doClickEvent.
        setOnClickListener(R.id.vClearCache);
        txtClearCache = (TextView)findViewById(R.id.txtClearCache);
        imgClearCacheArrow = (ImageView)findViewById(R.id.imgClearCacheArrow);
        txtClearCacheValue = (TextView)findViewById(R.id.txtClearCacheValue);
        /** 检查更新 */
        vCheckVersion = (RelativeLayout)findViewById(R.id.vCheckVersion);

        txtCheckVersion = (TextView)findViewById(R.id.txtCheckVersion);
        imgCheckVersionArrow = (ImageView)findViewById(R.id.imgCheckVersionArrow);
        txtCheckVersionValue = (TextView)findViewById(R.id.txtCheckVersionValue);

        // Looks up this app's own package to read its versionName.
        try
        {
            PackageManager packageManager = getPackageManager();

            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            txtCheckVersionValue.setText(packInfo.versionName);
        }

        catch (PackageManager.NameNotFoundException e)
        {
            txtCheckVersionValue.setText("");
        }

        /** 联系我们 */
        setOnClickListener(R.id.vContactUs);
        txtContactUs = (TextView)findViewById(R.id.txtContactUs);
        imgContactUsArrow = (ImageView)findViewById(R.id.imgContactUsArrow);

        btnLogout = (Button)findViewById(R.id.btnLogout);
        setOnClickListener(R.id.btnLogout);
    }

    @Override
    protected void doResumeEvent()
    {
        super.doResumeEvent();

        // Checked on every resume, so logging in from another screen and returning brings the
        // logout button back.
        if (EventApplication.i().IsLogined()) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
        // Recomputed on resume so a new APK download or cache growth shows up.
        getCacheSize();
    }

    protected void doClickEvent(int id) {
        super.doClickEvent(id);

        switch (id)
        {

            case R.id.vNoticeTip:
                SettingReminderActivity.openActivity(this);
                break;
            // Users who are not logged in are sent to the login screen instead of the password
            // change screen.
            case R.id.vModifyPassword:

                if (!EventApplication.i().IsLogined()) {
                    LoginActivity.openActivity(this);
                } else {
                    ModifyPasswordActivity.openActivity(this);
                }
                break;
            case R.id.vClearCache:
                // Clears both caches and the downloaded APK, then writes the literal "0.00 MB"
                // rather than measuring again.
                FileCacheManager.i().clearCache();
                UniversalImageLoaderKit.clearCache();

                //版本更新下载的安装包需要一并删除
                String apkPath = EventApplication.i().getFilesDir()+"/CouReNao.apk";
                File outFile = new File(apkPath);
                if(outFile.exists()){
                    outFile.delete();
                }
                txtClearCacheValue.setText("0.00 MB");
                MessageKit.showToast(this, "已清空缓存");
                break;
            case R.id.vCheckVersion:
                // Passes null as the second argument, so no extra work follows the version check.
                ApiKit.GetVersion(this, null);
                break;
            case R.id.vContactUs:
                SettingContactUsActivity.openActivity(this);
                break;
            case R.id.btnLogout:
                // Local login state is cleared first, so the user is logged out even if the
                // network step below is skipped.
                LoginUser.i().clear();
                EventApplication.i().setLogined(false);

                //判断网络不佳时的处理
                if(EventApplication.i().isExecutable() && NetworkKit.isGPRSOrWIFIConnected(this) ) {
                    ApiKit.login(this, new CallBackListener() {
                        @Override
                        public void doCallback(Object data) {
                            // ApplicationKit.finish runs only when BelveToApi does not report a
                            // disconnection.
                            if (!BelveToApi.IsDisconnected()) {
                                //结束进程
                                ApplicationKit.finish(SettingActivity.this);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sums the bytes from both caches and the APK file, if present, and converts them to
     * megabytes.
     */
    private void getCacheSize()
    {
        long cacheBytes = FileCacheManager.i().getCacheSize() + UniversalImageLoaderKit.getDiskCacheSize();
        String apkPath = EventApplication.i().getFilesDir()+"/CouReNao.apk";
        File outFile = new File(apkPath);
        if(outFile.exists()){
            cacheBytes += outFile.length();
        }
        // For example, 1,572,864 bytes / 1,048,576 = 1.5, which formats as "1.50 MB". The pattern
        // always keeps at least one integer digit and two decimals, so 0 bytes gives "0.00 MB".
        double cacheSize = cacheBytes / (1024.0 * 1024.0);
        DecimalFormat df = new DecimalFormat("#####0.00 MB");
        String strCacheSize = df.format(cacheSize);
        txtClearCacheValue.setText(strCacheSize);
    }
}
