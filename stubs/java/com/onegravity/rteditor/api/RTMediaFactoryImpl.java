// Stand-in for the rich-text editor library (com.onegravity.rteditor): copies picked images into the editor's own folder.
package com.onegravity.rteditor.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.onegravity.rteditor.api.media.RTImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RTMediaFactoryImpl {
	private static final String TAG = "RTMediaFactory";

	private final Context mContext;
	private final boolean mExternalStorage;

	public RTMediaFactoryImpl(Context context, boolean externalStorage) {
		mContext = context.getApplicationContext();
		mExternalStorage = externalStorage;
	}

	/** 把 uri 指向的图片复制成编辑器目录下的文件；读不出时返回 null */
	public RTImage createImage(Uri uri) {
		File dir = mExternalStorage ? mContext.getExternalFilesDir("rteditor") : null;
		if (dir == null) {
			dir = new File(mContext.getFilesDir(), "rteditor");
		}
		dir.mkdirs();
		String name = uri.getLastPathSegment();
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		File file = new File(dir, "image_" + System.currentTimeMillis() + ext);
		try (InputStream in = mContext.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot copy image " + uri, e);
			file.delete();
			return null;
		}
		return new RTImage(file.getAbsolutePath());
	}
}
