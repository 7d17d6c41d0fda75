/*
 * Adds itself as the BelveToApi notification listener in onCreate and removes it in onDestroy, and
 * each notification is only logged. Binding clients get an EventBinder whose getEventService
 * returns this instance, so they can call the service directly.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;
import BelveTo.Listener.BelveToNotificationListener;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Bound service that receives BelveToApi notifications for as long as it exists.
 */
public class EventService extends Service implements BelveToNotificationListener{

    private static final String TAG = EventService.class.getSimpleName();

    /**
     * One binder is created per service, and every onBind call returns that same instance.
     */
    private EventBinder mBinder = new EventBinder();

    public class EventBinder extends Binder {

        public EventService getEventService() {
            return EventService.this;
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BelveToApi.RegisterNofifyListener(this);
    }

    @Override
    public void onNotification(int i, byte[] data) {
        Log.d(TAG, " i = " + i);
        // Joining a byte array to a string logs its type and identity hash, not its bytes.
        Log.d(TAG, " data = " + data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreate.
        BelveToApi.UnRegisterNofifyListener();
    }
}
