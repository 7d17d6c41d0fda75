// Stand-in for the Umeng share SDK (com.umeng.socialize): the SDK entry that receives activity results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/** 本替身分享时不跳到别的应用，没有要接收的结果 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
