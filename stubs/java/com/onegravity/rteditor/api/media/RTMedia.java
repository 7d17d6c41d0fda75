// Stand-in for the rich-text editor library (com.onegravity.rteditor): a media file placed in the editor.
package com.onegravity.rteditor.api.media;

import com.onegravity.rteditor.api.format.RTFormat;

public interface RTMedia {
	/** 媒体文件的路径(SPANNED 与 HTML 都是本地绝对路径，或从 HTML 读入的原 src) */
	String getFilePath(RTFormat format);
}
