// Stand-in for the Umeng share SDK (com.umeng.socialize): a share board (a dialog listing the offered platforms);
// choosing one records what was shared in ShareAction.shared, logs it and answers the listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
	private static final String TAG = "ShareAction";

	/** 一次分享的内容 */
	public static class Shared {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String url;
		public final String image;

		Shared(SHARE_MEDIA platform, String title, String text, String url, String image) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.url = url;
			this.image = image;
		}

		@Override
		public String toString() {
			return platform + " title=" + title + " text=" + text + " url=" + url + " image=" + image;
		}
	}

	/** 本进程里做过的分享，按先后顺序 */
	public static final List<Shared> shared = Collections.synchronizedList(new ArrayList<Shared>());

	private final Activity mActivity;
	private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
	private String mText;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mImage;
	private UMShareListener[] mListeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mImage = image;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		mListeners = listeners;
		return this;
	}

	/** 显示分享面板；关掉面板不算一次分享 */
	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].showName;
		}
		new AlertDialog.Builder(mActivity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(mDisplayList[which]);
					}
				}).show();
	}

	/**
	 * Choosing a platform counts as a finished share at once. No platform app is opened, and the
	 * listeners get onResult only, never onError or onCancel, unlike the real SDK.
	 */
	private void share(SHARE_MEDIA platform) {
		Shared s = new Shared(platform, mTitle, mText, mTargetUrl, mImage == null ? null : mImage.getUrl());
		shared.add(s);
		Log.i(TAG, "shared to " + s + " (app " + PlatformConfig.appIdOf(platform) + ")");
		for (UMShareListener listener : mListeners) {
			listener.onResult(platform);
		}
	}
}
