// Stand-in for the rich-text editor library (com.onegravity.rteditor): what the manager tells a toolbar about the text at the cursor.
package com.onegravity.rteditor;

import android.text.Layout;
import android.view.ViewGroup;

import com.onegravity.rteditor.fonts.RTTypeface;

public interface RTToolbar {
	void setToolbarListener(RTToolbarListener listener);

	void removeToolbarListener();

	int getId();

	void setToolbarContainer(ViewGroup toolbarContainer);

	ViewGroup getToolbarContainer();

	void setBold(boolean bold);

	void setItalic(boolean italic);

	void setUnderline(boolean underline);

	void setStrikethrough(boolean strikethrough);

	void setSuperscript(boolean superscript);

	void setSubscript(boolean subscript);

	void setBullet(boolean bullet);

	void setNumber(boolean number);

	void setAlignment(Layout.Alignment alignment);

	void setFont(RTTypeface typeface);

	void setFontSize(int size);

	void setFontColor(int color);

	void setBGColor(int color);

	void removeFontColor();

	void removeBGColor();
}
