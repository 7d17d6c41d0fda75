// Stand-in for the rich-text editor library (com.onegravity.rteditor): a toolbar button with a checked state (state_checked drawables).
package com.onegravity.rteditor.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RTToolbarImageButton extends ImageButton {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean mChecked;

	public RTToolbarImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
