// Stand-in for the Umeng share SDK (com.umeng.socialize): the activity WeChat returns to after a share.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	/** 本替身不经过微信客户端，没有回调要处理，直接关闭 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
