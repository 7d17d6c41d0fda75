/*
 * Opens the menu popup with the drop-down layout resource; all showing and item handling comes
 * from MenuPopupWindow.
 */
package belveto.event.library.ui.popupwindow;

import android.app.Activity;

import belveto.event.library.R;

/**
 * 这是PopupWindow控件，点击从下方弹出一个菜单效果
 */
public class MenuPopupWindowAsDropDown extends MenuPopupWindow {
	public MenuPopupWindowAsDropDown(Activity context) {
		super(context, R.layout.menu_popup_window_as_drop_down);
	}

}
