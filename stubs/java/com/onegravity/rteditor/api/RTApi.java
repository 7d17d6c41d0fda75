// Stand-in for the rich-text editor library (com.onegravity.rteditor): holds the editor's context, proxy and media factory.
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTApi {
	private static Context sApplicationContext;

	private final RTProxyImpl mProxy;
	private final RTMediaFactoryImpl mMediaFactory;

	public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
		sApplicationContext = context.getApplicationContext();
		mProxy = proxy;
		mMediaFactory = mediaFactory;
	}

	/** 最近一次创建 RTApi 时的 Application context */
	public static Context getApplicationContext() {
		return sApplicationContext;
	}

	public RTProxyImpl getProxy() {
		return mProxy;
	}

	public RTMediaFactoryImpl getMediaFactory() {
		return mMediaFactory;
	}
}
