/*
 * Lazily created singleton that wraps one DiskLruFileCache and forwards file storage, lookup,
 * sizing and clearing to it. init must run before any other call, because every method reads the
 * wrapped cache. The put methods turn the resulting NullPointerException into an
 * IllegalStateException, while the other methods let it propagate. The context, name and size
 * given to init are kept so that clearCache can rebuild the cache afterwards.
 */
package com.syrarel.acommon.disklrucache;

import android.content.Context;
import android.util.Log;

import com.syrarel.acommon.core.kits.CodecKit;
import com.syrarel.acommon.core.kits.StringKit;

import java.io.File;
import java.io.IOException;

public class FileCacheManager {

	private static final String TAG = "FileCacheManager";

	private static FileCacheManager mInstance;

	private DiskLruFileCache mDiskLruFileCache;

	private Context context;

	private String uniqueName;

	private int cacheSize;

	public static FileCacheManager i() {
		if (mInstance == null) {
			mInstance = new FileCacheManager();
		}
		return mInstance;
	}

	public void init(Context context, String uniqueName, int cacheSize) {
		this.context = context;
		this.uniqueName = uniqueName;
		this.cacheSize = cacheSize;

		mDiskLruFileCache = new DiskLruFileCache(context, uniqueName, cacheSize);
	}

	public void putFile(String path, File file) {
		// An empty path or a null or missing file is silently ignored, and nothing is stored.
		if (StringKit.isEmpty(path) || file == null || !file.exists()) {
			return;
		}

		try {
			mDiskLruFileCache.putFile(path, file);
		} catch (NullPointerException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}

	public void putFile(String path, byte[] bs) {
		if (StringKit.isEmpty(path) || bs == null || bs.length == 0) {
			return;
		}

		try {
			mDiskLruFileCache.putFile(path, bs);
		} catch (NullPointerException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}


	public File getFile(String path) {
		return containsKey(path) ? mDiskLruFileCache.getFile(path) : null;
	}

	public boolean containsKey(String path) {
		return mDiskLruFileCache.containsKey(path);
	}

	private String createKey(String path) {
		return CodecKit.md5(path);
	}

	public File getCacheFolder() {
		return mDiskLruFileCache.getCacheFolder();
	}

	public long getCacheSize() {
		return mDiskLruFileCache.size();
	}

	public void clearCache() {
		mDiskLruFileCache.clearCache();
		// Recreates the cache with the saved settings so the manager stays usable after clearing.
		init(context, uniqueName, cacheSize);
	}

	public void close() throws IOException {
		mDiskLruFileCache.close();
	}

}
