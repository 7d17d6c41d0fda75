/*
 * Configures the global Universal Image Loader at application start and clears its memory cache at
 * shutdown. doCreateEvent builds three display option sets, kept in static fields for other code,
 * and sizes an LRU memory cache at one fifth of the heap limit. It then initializes the singleton
 * ImageLoader with an MD5-named disk cache in the configured cache directory. The static options
 * stay null until doCreateEvent has run.
 */
package com.syrarel.acommon.universalimageloader;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syrarel.acommon.app.ApplicationConfig;
import com.syrarel.acommon.app.ApplicationInitializer;
import com.syrarel.acommon.disklrucache.DiskLruCacheApplicationInitializer;

import java.io.File;
import java.io.IOException;

public class UniversalImageLoaderApplicationInitializer implements ApplicationInitializer {

	final String TAG = UniversalImageLoaderApplicationInitializer.class.getSimpleName();
	/**
	 * Rounds corners with radius 10 and shows defaultAvatar while loading, for an empty URI and on
	 * failure.
	 */
	public static DisplayImageOptions mAvatarRoundImageOptions;
	/**
	 * Uses the same placeholders without rounding; UniversalImageLoaderKit.showAvatar uses it.
	 */
	public static DisplayImageOptions mAvatarNormalImageOptions;
	/**
	 * Default options for display calls without explicit options. failImage is shown for an empty
	 * URI or on failure, there is no loading placeholder, and the view is not reset before
	 * loading.
	 */
	public static DisplayImageOptions mNormalImageOptions;
	int defaultAvatar; // 默认头像
	int failImage; // 错误图片

	public UniversalImageLoaderApplicationInitializer(int defaultAvatar, int failImage) {
		this.defaultAvatar = defaultAvatar;
		this.failImage = failImage;
	}

	@Override
	public void doCreateEvent(Application application, ApplicationConfig applicationConfig) {

		// Takes one fifth of the heap limit; for example, a 256 MB maxMemory gives about 51 MB for
		// decoded bitmaps.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCache imgMemCache;
		// LruMemoryCache is used on Gingerbread and later, and LRULimitedMemoryCache otherwise,
		// both with the same size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			imgMemCache = new LruMemoryCache(memCacheSize);
		} else {
			imgMemCache = new LRULimitedMemoryCache(memCacheSize);
		}

		mAvatarRoundImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageForEmptyUri(defaultAvatar).showImageOnFail(defaultAvatar)
				.showImageOnLoading(defaultAvatar).build();

		mAvatarNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(defaultAvatar)
				.showImageOnFail(defaultAvatar).showImageOnLoading(defaultAvatar).build();

		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
				.showImageForEmptyUri(failImage)
				.showImageOnFail(failImage).build();

		// 初始化
		try {
			// The disk cache uses DiskLruCacheApplicationInitializer's size. LIFO order loads the
			// most recently requested images first, using four threads at priority 3. Only one
			// size per image is kept in memory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
					.defaultDisplayImageOptions(mNormalImageOptions)
					.denyCacheImageMultipleSizesInMemory()
					.diskCache(new LruDiskCache(new File(applicationConfig.getCacheDir()), new Md5FileNameGenerator(), DiskLruCacheApplicationInitializer.DEFAULT_CACHE_SIZE))
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(imgMemCache)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.threadPriority(3)
					.threadPoolSize(4)
					.writeDebugLogs().build();
			ImageLoader.getInstance().init(config);
		} catch (IOException e) {
			Log.d(TAG, "UniversalImageLoader初始化失败", e);
		}
	}

	@Override
	public void doTerminateEvent(Application application, ApplicationConfig applicationConfig) {
		// 清空内存缓存
		ImageLoader.getInstance().clearMemoryCache();
	}
}
