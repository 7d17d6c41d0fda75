package com.syrarel.acommon.volley.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.syrarel.acommon.disklrucache.DiskLruFileCache;

/**
 * Image cache, kept in memory or on disk as chosen at init.
 */
public class ImageCacheManager {

	public enum CacheType {
		DISK, MEMORY
	}

	private static ImageCacheManager mInstance;

	private LruCache<String, Bitmap> mMemoryCache;
	private DiskLruFileCache mDiskCache;
	private Bitmap.CompressFormat mCompressFormat;
	private int mQuality;

	public static synchronized ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	/**
	 * Images are stored in compressFormat at the given quality. A cacheSize that is not positive
	 * means 10 MB.
	 */
	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat,
			int quality, CacheType type) {
		int size = cacheSize > 0 ? cacheSize : 10 * 1024 * 1024;
		mCompressFormat = compressFormat;
		mQuality = quality;
		if (type == CacheType.DISK) {
			mDiskCache = new DiskLruFileCache(context, uniqueName, size);
		} else {
			mMemoryCache = new LruCache<String, Bitmap>(size) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
	}
}
