/*
 * Adapts raw action results into main-thread callbacks and drops responses that a newer request
 * has superseded. A caller may register a token under a key with setSyncKey before issuing a
 * request. When the result arrives, the runnable posted to the main looper compares the shared
 * cache entry for getSyncKey(actionCode) with this listener's own token. Valid successes are
 * decoded to text for doActionComplete, and valid errors go to doActionError. onActionEnd and the
 * SimpleListener's onAfter run in every case.
 */
package belveto.event.api;

import BelveTo.Listener.BelveToActionListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

/**
 * 封装数据请求返回的数据。
 */
public abstract class BaseActionListener extends BaseResponseListener implements BelveToActionListener {
    /**
     * Arbitrary caller data carried along with the listener, so that subclasses can use it when
     * handling the result.
     */
    protected Object ParameterData = null;
    /**
     * This instance's token. It stays null unless setSyncKey is called, and in that case every
     * response is accepted.
     */
    String syncValue;
    /**
     * Shared by all listeners: it maps a key to the token of the most recent listener that
     * registered that key.
     */
    static Map<String, String> syncCache = null;
    static Random random = null;

    public BaseActionListener() {}

    public BaseActionListener(Object parameterData) {
        ParameterData = parameterData;
    }

    @Override
    public final void onActionComplete(final int actionCode, final int errorNo, final byte[] data) {
        // The raw result can arrive on any thread. All handling is posted to the main looper so
        // subclasses can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Evaluated once, before the try block, so the finally block can report the same
                // validity flag it used.
                boolean isValidResponse = isValidResponse(getSyncKey(actionCode));
                try {
                    if (isValidResponse) {
                        if (errorNo == 0) {
                            // Null data is replaced by the empty JSON object "{}", so
                            // doActionComplete never receives null.
                            doActionComplete(data == null ? "{}" : new String(data).intern());
                        } else {
                            doActionError(errorNo);
                        }
                    } else {
                        Log.d("action", "过期请求。");
                    }
                } catch (Exception e) {
                    Log.d("action", "执行异常", e);
                } finally {
                    // Runs even for stale responses or when a handler throws, so end-of-request
                    // hooks such as onAfter always fire.
                    onActionEnd(errorNo, data, isValidResponse);
                    if (null != mSimpleListener) {
                        mSimpleListener.onAfter();
                    }
                }
            }
        });
    }

    public abstract void doActionComplete(String responseText);

    public void onActionEnd(int errorNo, byte[] data, boolean isValidResponse) {
    }

    public void doActionError(int errorNo) {
    }

    protected Map<String, String> getSyncCache() {
        if (null == syncCache) {
            syncCache = new Hashtable<String, String>();
        }
        return syncCache;
    }

    protected Random getRandom() {
        if (null == random) {
            random = new Random();
        }
        return random;
    }

    public void setSyncKey(String key) {
        synchronized (this) {
            // The token is the current time plus a random long. A later listener calling this with
            // the same key overwrites the cached token, which makes this listener's response
            // stale.
            this.syncValue = String.valueOf(System.currentTimeMillis() + getRandom().nextLong());
            getSyncCache().put(key, this.syncValue);
        }
    }

    /**
     * The key is the action code as decimal text, for example GetMyPublish gives "10". A key
     * passed to setSyncKey must match this for the check to succeed.
     */
    public String getSyncKey(int actionCode) {
        return String.valueOf(actionCode);
    }

    protected boolean isValidResponse(String key) {
        synchronized (this) {
            if (null == this.syncValue) {
                return true;
            } else {
                // A missing key rejects the response. A present key accepts it only if this
                // instance still owns the latest token.
                if (getSyncCache().containsKey(key)) {
                    String responseValue = getSyncCache().get(key);
                    return responseValue.equals(this.syncValue);
                } else {
                    return false;
                }
            }
        }
    }
}
