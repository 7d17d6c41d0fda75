/*
 * Shows a caller-chosen title and the text of the bundled service_term.txt resource. The file is
 * read by an AsyncTask in doInBackground, off the UI thread, and the text is placed into
 * txtServiceTerm in onPostExecute. initView must run before the task starts, because onPostExecute
 * writes into txtServiceTerm.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.FileKit;

import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 * 服务条款页
 */
public class ServiceTermActivity extends BaseLayoutActivity {

    /**
     * 标题key
     */
    static final String KEY_TITLE = "title";

    /**
     * 服务协议
     */
    public static final String TITLE_SERVICE = "服务协议";

    /**
     * 用户服务协议
     */
    public static final String TITLE_USER = "服务协议";

    /**
     * 用户服务协议
     */
    private TextView txtServiceTerm;

    @Override
    protected String getScreenId() {
        return "agreement";
    }

    /**
     * title becomes the KEY_TITLE extra, and both TITLE constants hold the same text.
     */
    public static void openActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, ServiceTermActivity.class);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.service_term_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Yields null if the extra is missing.
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitle(title);
        initView(savedInstanceState);

        // 读取存储于资源中的服务协议文件
        ReadFileTask task = new ReadFileTask();
        task.execute();
    }

    /**
     * 初始化子视图
     */
    private void initView(Bundle savedInstanceState) {
        txtServiceTerm = getViewById(R.id.txtServiceTerm);
    }

    class ReadFileTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Starts empty so a failed read shows a blank page instead of leaving the error
            // unhandled.
            String text = "";

            try {
                // The absolute path is resolved from the class loader's root, so the lookup does
                // not depend on ReadFileTask's package.
                text = FileKit.readTextFile(getClass()
                        .getResourceAsStream(
                                "/assets/service_term.txt"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so setting the text here is permitted.
            txtServiceTerm.setText(result);
        }
    }
}
