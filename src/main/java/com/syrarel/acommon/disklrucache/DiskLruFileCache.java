package com.syrarel.acommon.disklrucache;

import android.content.Context;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.syrarel.acommon.core.kits.CodecKit;
import com.syrarel.acommon.core.kits.IOKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files kept in a DiskLruCache under the cache directory. Keys (URLs, paths) are stored by their MD5.
 */
public class DiskLruFileCache {

	private static final String TAG = "DiskLruFileCache";
	private static final int APP_VERSION = 1;
	private static final int VALUE_COUNT = 1;

	private DiskLruCache mDiskCache;

	/**
	 * Opens (or creates) the cache folder uniqueName in the internal cache directory, which the
	 * image loader's disk cache does not own.
	 */
	public DiskLruFileCache(Context context, String uniqueName, int maxSizeBytes) {
		File cacheDir = context.getCacheDir();
		try {
			mDiskCache = DiskLruCache.open(new File(cacheDir, uniqueName), APP_VERSION, VALUE_COUNT, maxSizeBytes);
		} catch (IOException e) {
			Log.e(TAG, "打开缓存失败", e);
		}
	}

	public void putFile(String key, File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			put(key, in, null);
		} catch (IOException e) {
			Log.e(TAG, "写入缓存失败", e);
		} finally {
			IOKit.closeQuietly(in);
		}
	}

	public void putFile(String key, byte[] data) {
		try {
			put(key, null, data);
		} catch (IOException e) {
			Log.e(TAG, "写入缓存失败", e);
		}
	}

	private void put(String key, InputStream in, byte[] data) throws IOException {
		DiskLruCache.Editor editor = mDiskCache.edit(CodecKit.md5(key));
		if (editor == null) {
			// another edit of this key is in progress
			return;
		}
		OutputStream out = null;
		try {
			out = editor.newOutputStream(0);
			if (data != null) {
				out.write(data);
			} else {
				byte[] buf = new byte[8192];
				for (int len; (len = in.read(buf)) != -1; out.write(buf, 0, len)) {
					;
				}
			}
			out.close();
			out = null;
			editor.commit();
			mDiskCache.flush();
		} finally {
			IOKit.closeQuietly(out);
			editor.abortUnlessCommitted();
		}
	}

	/**
	 * The cached file for the key, or null when absent.
	 */
	public File getFile(String key) {
		return containsKey(key) ? new File(mDiskCache.getDirectory(), CodecKit.md5(key) + ".0") : null;
	}

	public boolean containsKey(String key) {
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = mDiskCache.get(CodecKit.md5(key));
			return snapshot != null;
		} catch (IOException e) {
			return false;
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
	}

	public File getCacheFolder() {
		return mDiskCache.getDirectory();
	}

	/**
	 * Bytes stored.
	 */
	public long size() {
		return mDiskCache.size();
	}

	/**
	 * Deletes every cached file and closes the cache.
	 */
	public void clearCache() {
		try {
			mDiskCache.delete();
		} catch (IOException e) {
			Log.e(TAG, "清除缓存失败", e);
		}
	}

	public void close() throws IOException {
		mDiskCache.close();
	}
}
