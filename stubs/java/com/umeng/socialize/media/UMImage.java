// Stand-in for the Umeng share SDK (com.umeng.socialize): an image attached to a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String mUrl;

	public UMImage(Context context, String imageUrl) {
		mUrl = imageUrl;
	}

	public String getUrl() {
		return mUrl;
	}
}
