// Stand-in for the rich-text editor library (com.onegravity.rteditor): an EditText with bold, size and colour spans,
// inline images (the project's ImageSpan) and HTML in and out through android.text.Html.
package com.onegravity.rteditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.media.RTImage;
import com.onegravity.rteditor.effects.Effect;
import com.onegravity.rteditor.spans.ImageSpan;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RTEditText extends EditText {
	private static final Pattern SPAN_TAG = Pattern.compile("<(/?)span\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern FONT_SIZE = Pattern.compile("font-size:\\s*(\\d+)px");
	private static final String SIZE_FACE = "rtsize:";

	// fromHtml 只占位，读完后换成项目的 ImageSpan
	private static final Html.ImageGetter PLACEHOLDER = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
			drawable.setBounds(0, 0, 1, 1);
			return drawable;
		}
	};

	private RTManager mManager;

	public RTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setManager(RTManager manager) {
		mManager = manager;
	}

	int selStart() {
		return Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
	}

	int selEnd() {
		return Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
	}

	/** 对选区(或光标处接着输入的文字)应用效果 */
	public <V> void applyEffect(Effect<V> effect, V value) {
		effect.apply(getText(), selStart(), selEnd(), value);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (mManager != null) {
			mManager.onSelectionChanged(this);
		}
	}

	/** HTML: Html.toHtml 的结果，图片为 <img src="本地路径">，空内容为 ""；其他格式为纯文本 */
	public String getText(RTFormat format) {
		SpannableStringBuilder text = new SpannableStringBuilder(getText());
		if (format != RTFormat.HTML) {
			return text.toString();
		}
		BaseInputConnection.removeComposingSpans(text);
		// 光标处还没输入文字的空 span 不输出
		for (Object span : text.getSpans(0, text.length(), Object.class)) {
			if (text.getSpanStart(span) == text.getSpanEnd(span)) {
				text.removeSpan(span);
			}
		}
		// Android's Html.toHtml writes the markup here; the library converts with its own
		// spanned-to-HTML converter, so tags and styles in the output can differ.
		return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
	}

	/** rich 为 true 时 content 是 HTML，否则是纯文本；null 当作空 */
	public void setRichTextEditing(boolean rich, String content) {
		if (content == null) {
			content = "";
		}
		// HTML goes through android.text.Html with the rewrite in fromHtml, not through the
		// library's own HTML converter.
		setText(rich ? fromHtml(content) : content);
	}

	void insertImage(RTImage image) {
		SpannableString s = new SpannableString("\uFFFC");
		s.setSpan(new ImageSpan(image, false), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getText().replace(selStart(), selEnd(), s);
	}

	private Spanned fromHtml(String html) {
		// Html 不读 font-size：字号 span 先换成 <font face="rtsize:N">，读完再换回 AbsoluteSizeSpan
		Matcher m = SPAN_TAG.matcher(html);
		StringBuffer sb = new StringBuffer();
		Deque<String> closers = new ArrayDeque<String>();
		while (m.find()) {
			String tag = m.group();
			if (m.group(1).isEmpty()) {
				Matcher size = FONT_SIZE.matcher(m.group(2));
				if (size.find()) {
					tag = "<font face=\"" + SIZE_FACE + size.group(1) + "\">";
					closers.push("</font>");
				} else {
					closers.push("</span>");
				}
			} else if (!closers.isEmpty()) {
				tag = closers.pop();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(tag));
		}
		m.appendTail(sb);

		SpannableStringBuilder text = new SpannableStringBuilder(
				Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY, PLACEHOLDER, null));
		float density = getResources().getDisplayMetrics().density;
		for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
			String family = span.getFamily();
			if (family != null && family.startsWith(SIZE_FACE)) {
				// HTML 里的 px 是 dip(Html.toHtml 写出时除过 density)
				int dip = Integer.parseInt(family.substring(SIZE_FACE.length()));
				replaceSpan(text, span, new AbsoluteSizeSpan(Math.round(dip * density)));
			}
		}
		for (android.text.style.ImageSpan span : text.getSpans(0, text.length(), android.text.style.ImageSpan.class)) {
			String source = span.getSource();
			replaceSpan(text, span, new ImageSpan(new RTImage(source == null ? "" : source), true));
		}
		// 去掉 </p> 在末尾留下的换行
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == '\n') {
			end--;
		}
		text.delete(end, text.length());
		return text;
	}

	private static void replaceSpan(SpannableStringBuilder text, Object old, Object span) {
		int start = text.getSpanStart(old), end = text.getSpanEnd(old), flags = text.getSpanFlags(old);
		text.removeSpan(old);
		text.setSpan(span, start, end, flags);
	}
}
