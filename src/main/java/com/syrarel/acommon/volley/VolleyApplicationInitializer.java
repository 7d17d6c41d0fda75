/*
 * Sets up a shared Volley request queue and the image cache manager at application start, and
 * stops the queue at shutdown. doCreateEvent publishes this object through i(), so i() returns
 * null until it has run.
 */
package com.syrarel.acommon.volley;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syrarel.acommon.app.ApplicationConfig;
import com.syrarel.acommon.app.ApplicationInitializer;
import com.syrarel.acommon.volley.imagecache.ImageCacheManager;

public class VolleyApplicationInitializer implements ApplicationInitializer {

	static VolleyApplicationInitializer instance = null;

	public static VolleyApplicationInitializer i() {
		return instance;
	}

	protected RequestQueue mRequestQueue;
	public RequestQueue getRequestQueue() { return mRequestQueue; }

	public static final int DEFAULT_CACHE_SIZE = Integer.MIN_VALUE;

	@Override
	public void doCreateEvent(Application application, ApplicationConfig applicationConfig) {
		instance = this;
		// The queue is created only once, even if doCreateEvent runs again.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(application);
		}
		// Images go to a disk cache named after the package, for example "belveto.event.images".
		// They are stored as JPEG at quality 70.
		ImageCacheManager.getInstance().init(application,
				application.getPackageName() + ".images", DEFAULT_CACHE_SIZE,
				Bitmap.CompressFormat.JPEG, 70, ImageCacheManager.CacheType.DISK);
	}

	@Override
	public void doTerminateEvent(Application application, ApplicationConfig applicationConfig) {
		// Only stops dispatching; the static instance and the queue reference stay set.
		if (mRequestQueue != null) mRequestQueue.stop();
	}
}
