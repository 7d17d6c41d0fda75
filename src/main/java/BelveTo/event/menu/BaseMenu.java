/*
 * Builds a PopupWindow from an inflated layout and wraps the calls that wire its buttons, show it
 * and close it. A subclass can override the no-argument CreateMenu hook, which the activity
 * constructor calls, or it can call one of the CreateMenu variants itself. Every show, size and
 * hide call does nothing or returns 0 until a window exists. The background variant dims the
 * owning activity's window while the popup is open and restores it on dismiss.
 */
package belveto.event.menu;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import belveto.event.R;
import belveto.event.common.BaseActivity;

/**
 * 弹出菜单 的基类
 * 
 */
public class BaseMenu {
	protected BaseActivity Activity = null;
	protected PopupWindow popupMenuWindow = null;
	View popupView = null;

	public BaseMenu() {
		Activity = null;
		popupMenuWindow = null;
	}

	public BaseMenu(BaseActivity activity) {
		this.Activity = activity;
		// CreateMenu runs inside this constructor, before a subclass's field initializers and
		// constructor body have run, so an override must not rely on them.
		this.CreateMenu();
	}

	/**
	 * 子类重写该函数，构建菜单窗口
	 * 
	 * 
	 */
	protected void CreateMenu() {
	}

	public void CreateMenu(int sourceresID) {
		this.CreateMenuWithBackgound(sourceresID);
	}

	/**
	 * 
	 * 创建没有背景的菜单窗口
	 * 
	 * @param sourceresid
	 *            菜单布局资源ID
	 */
	public void CreateMenuNoBackgound(int sourceresid) {
		popupView = LayoutInflater.from(Activity).inflate(sourceresid, null);
		// Measuring with 0,0 is an UNSPECIFIED spec in both directions, so the popup gets the
		// layout's natural size. The trailing true makes the popup focusable so it takes key and
		// touch input.
		popupView.measure(0, 0);
		popupMenuWindow = new PopupWindow(popupView,
				popupView.getMeasuredWidth(), popupView.getMeasuredHeight(),
				true);
		// An empty drawable gives the popup a non-null background, which PopupWindow needs on
		// older platform versions before outside touches and the back key dismiss it.
		popupMenuWindow.setBackgroundDrawable(new BitmapDrawable());
		popupMenuWindow.setOutsideTouchable(true);
		popupMenuWindow.setAnimationStyle(R.style.SumMenuAnimation);
	}

	/**
	 * 
	 * 创建带有背景的菜单窗口
	 * 
	 * @param sourceresid
	 *            菜单布局资源ID
	 */
	public void CreateMenuWithBackgound(int sourceresid) {
		popupView = LayoutInflater.from(Activity).inflate(sourceresid, null);
		popupView.measure(0, 0);
		popupMenuWindow = new PopupWindow(popupView,
				popupView.getMeasuredWidth(), popupView.getMeasuredHeight(),
				true);
		popupMenuWindow.setAnimationStyle(R.style.popupanimation);
		popupMenuWindow.setBackgroundDrawable(new BitmapDrawable());
		popupMenuWindow.setOutsideTouchable(true);
		popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
				WindowManager.LayoutParams lp = Activity.getWindow()
						.getAttributes();
				// Dims the whole activity window to 70% while the menu is open, from the moment it
				// shows. The dismiss listener below restores 1.0 however the popup is closed.
				lp.alpha = 0.7f;
				Activity.getWindow().setAttributes(lp);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
		popupMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = Activity
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				Activity.getWindow()
						.setAttributes(lp);
			}
		});
	}
 
	/**
	 * 设置子菜单点击监听程序
	 * 
	 * @param menuID
	 *            要进行设置的菜单资源id
	 * @param listener
	 *            监听程序
	 */
	public void SetOnClickListener(int menuID, View.OnClickListener listener) {
		// Unknown ids, and calls made before any CreateMenu variant has run, are ignored without
		// error.
		if (popupView != null) {
			View view = popupView.findViewById(menuID);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 返回菜单宽度
	 */
	public int getWidth() {
		if (popupMenuWindow != null) {
			return popupMenuWindow.getWidth();
		}
		return 0;
	}

	/**
	 * 返回菜单高度
	 */
	public int getHeight() {
		if (popupMenuWindow != null) {
			return popupMenuWindow.getHeight();
		}
		return 0;
	}

	/**
	 * 显示菜单
	 */
	public void showAsDropDown(View anchor) {
		if (popupMenuWindow != null) {
			popupMenuWindow.showAsDropDown(anchor);
		}
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (popupMenuWindow != null) {
			popupMenuWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	@TargetApi(19)
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if (popupMenuWindow != null) {
			popupMenuWindow.showAsDropDown(anchor, xoff, yoff, gravity);
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (popupMenuWindow != null) {
			popupMenuWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	/**
	 * 隐藏菜单
	 */
	public void hide() {
		if (popupMenuWindow != null && popupMenuWindow.isShowing()) {
			popupMenuWindow.dismiss();
			// With the window dropped, later show calls do nothing and getWidth/getHeight return 0
			// until a CreateMenu variant rebuilds it. The alpha reset below repeats the dismiss
			// listener's work and also covers menus built without a background.
			popupMenuWindow = null;
			WindowManager.LayoutParams attributes = Activity.getWindow().getAttributes();
			attributes.alpha=1.0f;
			Activity.getWindow().setAttributes(attributes);
		}
	}

}
