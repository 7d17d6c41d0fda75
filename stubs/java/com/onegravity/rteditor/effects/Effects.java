// Stand-in for the rich-text editor library (com.onegravity.rteditor): the effects the app applies (bold, size in px, colour).
package com.onegravity.rteditor.effects;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Only bold, font size and font colour are defined here, while the library's Effects class also
 * holds italic, underline, alignment and other effects.
 */
public class Effects {

	public static final Effect<Boolean> BOLD = new Effect<Boolean>() {
		@Override
		Object newSpan(Boolean value) {
			return Boolean.TRUE.equals(value) ? new StyleSpan(Typeface.BOLD) : null;
		}

		@Override
		Boolean valueOf(Object span) {
			return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD ? Boolean.TRUE : null;
		}
	};

	/** 字号，单位 px */
	public static final Effect<Integer> FONTSIZE = new Effect<Integer>() {
		@Override
		Object newSpan(Integer value) {
			return value == null ? null : new AbsoluteSizeSpan(value);
		}

		@Override
		Integer valueOf(Object span) {
			return span instanceof AbsoluteSizeSpan ? ((AbsoluteSizeSpan) span).getSize() : null;
		}
	};

	/** 文字颜色 ARGB */
	public static final Effect<Integer> FONTCOLOR = new Effect<Integer>() {
		@Override
		Object newSpan(Integer value) {
			return value == null ? null : new ForegroundColorSpan(value);
		}

		@Override
		Integer valueOf(Object span) {
			return span instanceof ForegroundColorSpan ? ((ForegroundColorSpan) span).getForegroundColor() : null;
		}
	};
}
