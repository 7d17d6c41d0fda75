// Stand-in for the rich-text editor library (com.onegravity.rteditor): starts the editor's activities (the image picker) from the host activity.
package com.onegravity.rteditor.api;

import android.app.Activity;
import android.content.Intent;

public class RTProxyImpl {
	private final Activity mActivity;

	public RTProxyImpl(Activity activity) {
		mActivity = activity;
	}

	/** 结果回到宿主的 onActivityResult，再由它交给 RTManager.onActivityResult */
	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}
}
