// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app offers on the share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

	/** 分享面板上显示的名称 */
	public final String showName;

	SHARE_MEDIA(String showName) {
		this.showName = showName;
	}
}
