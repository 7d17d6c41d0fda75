// Stand-in for the rich-text editor library (com.onegravity.rteditor): an image file placed in the editor.
package com.onegravity.rteditor.api.media;

import android.graphics.BitmapFactory;

import com.onegravity.rteditor.api.format.RTFormat;

public class RTImage implements RTMedia {
	private final String mPath;
	private int mWidth = -1;
	private int mHeight;

	public RTImage(String path) {
		mPath = path;
	}

	@Override
	public String getFilePath(RTFormat format) {
		return mPath;
	}

	public int getWidth() {
		readSize();
		return mWidth;
	}

	public int getHeight() {
		readSize();
		return mHeight;
	}

	// 只读图片尺寸，不解码像素；读不出时为 0
	private void readSize() {
		if (mWidth >= 0) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPath, options);
		mWidth = Math.max(options.outWidth, 0);
		mHeight = Math.max(options.outHeight, 0);
	}
}
