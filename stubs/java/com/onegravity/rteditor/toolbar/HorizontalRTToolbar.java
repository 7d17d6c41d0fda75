// Stand-in for the rich-text editor library (com.onegravity.rteditor): a horizontal toolbar layout registered with the RTManager.
package com.onegravity.rteditor.toolbar;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.onegravity.rteditor.RTToolbar;
import com.onegravity.rteditor.RTToolbarListener;
import com.onegravity.rteditor.fonts.RTTypeface;

/**
 * 工具栏里的按钮由宿主界面自己布置、自己响应(它把光标处的状态显示在自己的按钮上)，
 * 这里只记住监听器和容器，光标处的格式状态不需要再显示。
 */
public class HorizontalRTToolbar extends LinearLayout implements RTToolbar {
	/**
	 * The listener is only stored. Nothing in this stub calls it, whereas the library's toolbar
	 * calls it from its own buttons when one is pressed.
	 */
	private RTToolbarListener mListener;
	private ViewGroup mToolbarContainer;

	public HorizontalRTToolbar(Context context) {
		super(context);
	}

	public HorizontalRTToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalRTToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setToolbarListener(RTToolbarListener listener) {
		mListener = listener;
	}

	@Override
	public void removeToolbarListener() {
		mListener = null;
	}

	@Override
	public void setToolbarContainer(ViewGroup toolbarContainer) {
		mToolbarContainer = toolbarContainer;
	}

	@Override
	public ViewGroup getToolbarContainer() {
		return mToolbarContainer != null ? mToolbarContainer : this;
	}

	/**
	 * This method is empty, and so are the other state setters below. In the library's toolbar, it
	 * checks or unchecks its bold button to match the text at the cursor.
	 */
	@Override
	public void setBold(boolean bold) {
	}

	@Override
	public void setItalic(boolean italic) {
	}

	@Override
	public void setUnderline(boolean underline) {
	}

	@Override
	public void setStrikethrough(boolean strikethrough) {
	}

	@Override
	public void setSuperscript(boolean superscript) {
	}

	@Override
	public void setSubscript(boolean subscript) {
	}

	@Override
	public void setBullet(boolean bullet) {
	}

	@Override
	public void setNumber(boolean number) {
	}

	@Override
	public void setAlignment(Layout.Alignment alignment) {
	}

	@Override
	public void setFont(RTTypeface typeface) {
	}

	@Override
	public void setFontSize(int size) {
	}

	@Override
	public void setFontColor(int color) {
	}

	@Override
	public void setBGColor(int color) {
	}

	@Override
	public void removeFontColor() {
	}

	@Override
	public void removeBGColor() {
	}
}
