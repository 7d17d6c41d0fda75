/*
 * Ties the file cache singleton to the application lifecycle: on create it sets up the shared
 * cache under the package name, and on terminate it closes it, logging rather than rethrowing a
 * close failure.
 */
package com.syrarel.acommon.disklrucache;

import android.app.Application;
import android.util.Log;

import com.syrarel.acommon.app.ApplicationConfig;
import com.syrarel.acommon.app.ApplicationInitializer;

import java.io.IOException;

public class DiskLruCacheApplicationInitializer implements ApplicationInitializer {

	final String TAG = DiskLruCacheApplicationInitializer.class.getSimpleName();
	
	/**
	 * 50 * 1024 * 1024 bytes, that is 50 MiB.
	 */
	public static final int DEFAULT_CACHE_SIZE = 50 * 1024 * 1024;

	@Override
	public void doCreateEvent(Application application, ApplicationConfig appConfig) {
		FileCacheManager.i().init(application, application.getPackageName() + ".files", DEFAULT_CACHE_SIZE);

	}

	@Override
	public void doTerminateEvent(Application application, ApplicationConfig appConfig) {
		try {
			FileCacheManager.i().close();
		} catch (IOException e) {
			Log.e(TAG, "关闭缓存失败", e);
		}

	}
}
