/*
 * Turns a pushed notification into a doNotification call on the main thread, with the payload
 * decoded to text. Exceptions thrown by the handler are logged and swallowed. It does not extend
 * BaseResponseListener, so it has no request DTO and no SimpleListener.
 */
package belveto.event.api;

import BelveTo.Listener.BelveToNotificationListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BaseNotifyListener implements BelveToNotificationListener {
    protected Object ParameterData = null;

    public BaseNotifyListener() {
    }

    public BaseNotifyListener(Object parameterData) {
        ParameterData = parameterData;
    }

    @Override
    public final void onNotification(final int notifyCode, final byte[] data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the action and login listeners, a null payload is passed on as null
                    // rather than as "{}".
                    if (data == null) {
                        doNotification(notifyCode, null);
                    } else {
                        doNotification(notifyCode, new String(data).intern());
                    }
                } catch (Exception e) {
                    Log.d("action", "执行异常", e);
                }
            }
        });
    }

    public abstract void doNotification(int notifyCode, String json);
}
