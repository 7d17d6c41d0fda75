// Stand-in for the rich-text editor library (com.onegravity.rteditor): media file helpers.
package com.onegravity.rteditor.media;

import android.net.Uri;

import java.io.File;

public class MediaUtils {
	/** 本地路径转成 file:// Uri */
	public static Uri createFileUri(String path) {
		return path == null ? null : Uri.fromFile(new File(path));
	}
}
