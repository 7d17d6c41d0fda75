/*
 * Subclasses the rich-text editor's horizontal toolbar without adding any behavior. Each
 * constructor passes its arguments to the matching superclass constructor, so the toolbar can be
 * built in code or inflated from XML.
 */
package belveto.event.library.rteditor;

import android.content.Context;
import android.util.AttributeSet;

import com.onegravity.rteditor.toolbar.HorizontalRTToolbar;

public class MaiHorizontalRTToolbar extends HorizontalRTToolbar {
	public MaiHorizontalRTToolbar(Context context) {
		super(context);
	}

	public MaiHorizontalRTToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaiHorizontalRTToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
