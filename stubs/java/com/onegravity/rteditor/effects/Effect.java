// Stand-in for the rich-text editor library (com.onegravity.rteditor): one character style, kept as spans on the text.
package com.onegravity.rteditor.effects;

import android.text.Spannable;
import android.text.Spanned;

public abstract class Effect<V> {

	/** 表示该值的新 span；值为"去掉效果"时返回 null */
	abstract Object newSpan(V value);

	/** span 属于本效果时返回它的值，否则返回 null */
	abstract V valueOf(Object span);

	/** 选区 [start, end] 上的值；没有时为 null */
	public V valueIn(Spanned text, int start, int end) {
		V value = null;
		for (Object span : text.getSpans(start, end, Object.class)) {
			V v = valueOf(span);
			if (v != null && covers(text, span, start, end)) {
				value = v;
			}
		}
		return value;
	}

	/**
	 * 把选区设为 value：选区内原有的同类 span 去掉，选区外的部分保留原值。
	 * 只有光标时放一个空的 INCLUSIVE span，接着输入的文字就带上这个效果。
	 */
	public void apply(Spannable text, int start, int end, V value) {
		for (Object span : text.getSpans(start, end, Object.class)) {
			V old = valueOf(span);
			if (old == null) {
				continue;
			}
			int s = text.getSpanStart(span), e = text.getSpanEnd(span);
			text.removeSpan(span);
			if (s < start) {
				text.setSpan(newSpan(old), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (e > end) {
				text.setSpan(newSpan(old), end, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		Object span = newSpan(value);
		if (span != null) {
			text.setSpan(span, start, end, start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	// 有选中文字时看是否重叠；只是光标时看在这里输入的文字会不会落进 span
	private static boolean covers(Spanned text, Object span, int start, int end) {
		int s = text.getSpanStart(span), e = text.getSpanEnd(span), flags = text.getSpanFlags(span);
		if (start < end) {
			return s < end && e > start;
		}
		boolean startMark = (flags & 0x30) == 0x10; // 起点为 MARK：起点处插入的文字在 span 内
		boolean endPoint = (flags & 0x03) == 0x02; // 终点为 POINT：终点处插入的文字在 span 内
		return (s < start || startMark) && (start < e || endPoint);
	}
}
