/*
 * Search entry screen with a keyword box limited to 200 GBK bytes and a tag area of past searches
 * from SearchHistoryDao. Searching from the button or from a history tag opens SearchEventActivity
 * with the keyword and saves it to history. Because doResumeEvent rebuilds the tags, a newly saved
 * entry appears when the user comes back. The clear action empties both the tag views and the
 * stored table.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;

import java.util.List;

import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.SearchHistoryDao;
import belveto.event.model.SearchHistoryModel;

/**
 * 搜索关键字界面
 */
public class SearchContentActivity extends BaseLayoutActivity {
    /**
     * 搜索关键字
     */
    private EditText txtSearch;

    /**
     * 历史搜索区域
     */
    private View vLastSearch;

    /**
     * 历史搜索
     */
    private TagContainerLayout vSearchHistory;

    @Override
    protected String getScreenId() {
        return "search";
    }

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity,
                SearchContentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.search_content_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // Must run before requestFocus, because txtSearch is assigned inside initView.
        initView(savedInstanceState);

        // 聚焦到搜索框
        txtSearch.requestFocus();
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        // Rebuilding on every resume rather than once on create keeps the tags current after
        // returning from a search.
        refreshSearchHistory();
    }

    /**
     * 初始化子视图
     */
    private void initView(Bundle savedInstanceState) {
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        // Caps input at 200 GBK bytes, for example 100 Chinese characters or 200 ASCII characters.
        txtSearch.setFilters(new InputFilter[]{new GBKByteLengthFilter(200)});

        vSearchHistory = (TagContainerLayout) findViewById(R.id.vSearchHistory);

        vLastSearch = findViewById(R.id.vLastSearch);

        setOnClickListener(R.id.txtRemoveSearchHistory);
    }

    /**
     * 加载历史搜索内容
     */
    private void refreshSearchHistory() {
        // Removes the old tags first, otherwise each resume would append a second copy of every
        // entry.
        vSearchHistory.removeAllViews();

        // 获取搜索历史列表
        List<SearchHistoryModel> modelList = SearchHistoryDao.i().get();
        if (CollectionKit.isNotEmpty(modelList)) {
            // model is final so each tag's click listener keeps its own entry.
            for (final SearchHistoryModel model : modelList) {
                View view = getLayoutInflater().inflate(R.layout.search_content_history_item, null);
                TextView txtSearchContent = (TextView) view.findViewById(R.id.txtSearchContent);
                txtSearchContent.setText(model.getSearchContent());

                // 各历史搜索设置点击事件
                txtSearchContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到搜索活动列表界面
                        SearchEventActivity.openActivity(SearchContentActivity.this, model.getSearchContent());

                        // 把搜索内容加入到搜索历史表中
                        SearchHistoryDao.i().save(model.getSearchContent());

                        // Puts the chosen text into the box so it is already there when the user
                        // returns.
                        txtSearch.setText(model.getSearchContent());

                        // 并让光标移动到末尾
                        txtSearch.setSelection(txtSearch.getText().toString().length());
                    }
                });
                vSearchHistory.addView(view);
            }

            // The history area is visible only when at least one entry exists.
            vLastSearch.setVisibility(View.VISIBLE);
        } else {
            // 隐藏搜索历史列表和标题
            vLastSearch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.txtRemoveSearchHistory:
                // 清除历史搜索列表
                vSearchHistory.removeAllViews();
                vLastSearch.setVisibility(View.GONE);

                // 清空【搜索历史】表
                SearchHistoryDao.i().deleteAll();
                break;
            case R.id.btnSearch:
                // The negated isNotBlank means empty or whitespace-only input returns early.
                if (!StringKit.isNotBlank(txtSearch.getText().toString())) {
                    // 用户填写无效关键字的时候不处理，直接返回
                    return;
                }

                // 跳转到搜索活动列表界面
                String searchContent = txtSearch.getText().toString().trim();
                SearchEventActivity.openActivity(this, searchContent);

                // 把搜索内容加入到搜索历史表中
                SearchHistoryDao.i().save(searchContent);
                break;
        }
    }
}
