package belveto.event.common;

import android.widget.PopupWindow;

/**
 * Plain holder pairing an activity with a popup window.
 */
public class MenuTag 
{
	public PopupWindow     popupwindow;
	public BaseActivity activity;
	
	public MenuTag(BaseActivity activity, PopupWindow popupwindow )
	{
		this.activity = activity;
		this.popupwindow = popupwindow;
	}
	
}
