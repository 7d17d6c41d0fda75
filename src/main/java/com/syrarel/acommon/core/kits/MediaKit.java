package com.syrarel.acommon.core.kits;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Media Uri helpers.
 */
public class MediaKit {

	/**
	 * The file path behind a file:// or content:// Uri. When a content Uri names no file, its data
	 * is copied into the cache directory and that copy's path is returned. null on failure.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			// no DATA column: copy the content below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			File file = new File(context.getCacheDir(), "media_" + CodecKit.md5(uri.toString()));
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int len; (len = in.read(buf)) != -1; out.write(buf, 0, len)) {
				;
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			IOKit.closeQuietly(in);
			IOKit.closeQuietly(out);
		}
	}
}
