/*
 * Relays a login result to the main thread: success passes the user id and the response text to
 * doLoginComplete, and failure goes to doLoginError. onLoginEnd runs after either path, even if a
 * handler throws. Unlike the action listener, it has no stale-response check and does not call
 * onAfter.
 */
package belveto.event.api;

import BelveTo.Listener.BelveToUserLoginListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 封装LoginUser返回的数据。
 */
public abstract class BaseLoginListener extends BaseResponseListener implements BelveToUserLoginListener {

    @Override
    public void onLoginComplete(final int errorNo, final String userId, final byte[] data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (errorNo == 0) {
                        // Null data becomes "{}", so doLoginComplete always receives text.
                        doLoginComplete(userId, data == null ? "{}" : new String(data).intern());
                    } else {
                        doLoginError(errorNo);
                    }
                } catch (Exception e) {
                    Log.d("action", "执行异常", e);
                } finally {
                    onLoginEnd(userId, data);
                }
            }
        });
    }

    public abstract void doLoginComplete(String userId, String responseText);

    public void onLoginEnd(String userId, byte[] data) {
    }

    public void doLoginError(int errorNo) {
        // By default the error code is passed to ApiKit.processError.
        ApiKit.processError(errorNo);
    }
}
