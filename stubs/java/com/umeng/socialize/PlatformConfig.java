// Stand-in for the Umeng share SDK (com.umeng.socialize): the app keys of the share platforms.
package com.umeng.socialize;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
	private static String sWeixinAppId;
	private static String sQQZoneAppId;

	public static void setWeixin(String appId, String appSecret) {
		sWeixinAppId = appId;
		Log.i("PlatformConfig", "weixin app " + appId);
	}

	public static void setQQZone(String appId, String appKey) {
		sQQZoneAppId = appId;
		Log.i("PlatformConfig", "qq zone app " + appId);
	}

	/** 分享到该平台时用的 app id(未设置时为 null) */
	static String appIdOf(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? sWeixinAppId : sQQZoneAppId;
	}
}
