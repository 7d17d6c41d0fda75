/*
 * Shows a promotional page by loading an HTML file packaged with the app into a WebView inside the
 * shared base layout. openActivity starts the screen, and doCreateEvent sets the title before
 * calling initView to bind the view and load the page.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import belveto.event.R;
import belveto.event.common.ui.BaseLayoutActivity;

/**
 * 活动推广
 */
public class EventSpreadActivity extends BaseLayoutActivity {

	private WebView wvSpreadContent;

	@Override
	protected String getScreenId() {
		return "pay";
	}

	public static void openActivity(Activity activity) {
		Intent intent = new Intent(activity, EventSpreadActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.event_spread_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setTitle("活动推广");
		initView(savedInstanceState);
	}

	/** 初始化view. */
	protected void initView(Bundle savedInstanceState) {

		wvSpreadContent = getViewById(R.id.wvSpreadContent);
		wvSpreadContent.loadUrl("file:///android_asset/event_spread.html");
	}

}
