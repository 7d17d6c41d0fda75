// Stand-in for the rich-text editor library (com.onegravity.rteditor): base of the spans that show a media file in the text.
package com.onegravity.rteditor.spans;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.media.RTMedia;
import com.onegravity.rteditor.media.MediaUtils;

public abstract class MediaSpan extends android.text.style.ImageSpan {
	protected final RTMedia mMedia;

	/** isSaved: 文件已属于保存过的内容；本替身从不删除媒体文件 */
	public MediaSpan(RTMedia media, boolean isSaved) {
		super(RTApi.getApplicationContext(), MediaUtils.createFileUri(media.getFilePath(RTFormat.SPANNED)));
		mMedia = media;
	}

	/** Html.toHtml 写成 <img src="..."> 的值：文件路径本身 */
	@Override
	public String getSource() {
		return mMedia.getFilePath(RTFormat.HTML);
	}

	/** 从文件载入；载不出(文件不在本地)时用灰色方块占位 */
	@Override
	public Drawable getDrawable() {
		Drawable drawable = super.getDrawable();
		if (drawable == null) {
			drawable = new ColorDrawable(Color.LTGRAY);
			drawable.setBounds(0, 0, 48, 48);
		}
		return drawable;
	}
}
