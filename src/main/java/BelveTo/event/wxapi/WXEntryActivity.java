/*
 * Empty subclass of Umeng's WeChat callback activity that takes all its behavior from the parent.
 */
package belveto.event.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
