/*
 * Receives a finished file download, stores the bytes in the file cache under the URL, then
 * reports on the main thread. The cache write happens on the delivering thread before posting, so
 * doDownloadComplete can read the cached file by URL. Errors go to doDownloadError, and
 * onDownloadEnd and the SimpleListener's onAfter run afterwards in every case.
 */
package belveto.event.api;

import BelveTo.Listener.FileDownloadListener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrarel.acommon.disklrucache.FileCacheManager;

import java.io.File;

/**
 * 封装图片下载返回的数据。
 */
public class BaseDownloadListener extends BaseResponseListener implements FileDownloadListener {
    protected String url;

    public BaseDownloadListener(String url) {
        this.url = url;
    }

    @Override
    public void onProgress(long filesize, byte[] receivedBytes) {
    }

    @Override
    public final void onComplete(final int errorNo, final byte[] receivedBytes) {
        if (errorNo == 0) {
            // Only successful downloads are written to the cache, keyed by the URL given to the
            // constructor.
            FileCacheManager.i().putFile(this.url, receivedBytes);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (errorNo == 0) {
                        File cacheFile = FileCacheManager.i().getFile(url);
                        doDownloadComplete(cacheFile);
                    } else {
                        doDownloadError(errorNo);
                    }
                } catch (Exception e) {
                    Log.d("action", "执行异常", e);
                } finally {
                    onDownloadEnd(errorNo, receivedBytes);
                    if (null != mSimpleListener) {
                        mSimpleListener.onAfter();
                    }
                }
            }
        });
    }

    protected void doDownloadComplete(File cacheFile) {
    }

    public void doDownloadError(int errorNo) {
        // Default error handling delegates to ApiKit.processError with false as the second
        // argument; subclasses that override this should call super to keep it.
        ApiKit.processError(errorNo, false);
    }

    public void onDownloadEnd(int errorNo, byte[] receivedBytes) {
    }
}
