package belveto.event.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.ui.layout.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.common.BaseActivity;
import belveto.event.common.Const;
import belveto.event.common.HideSoftInputLinearLayout;
import belveto.event.common.TitleBar;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.library.ui.popupwindow.MenuPopupWindowAsDropDown;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.EventSpreadActivity;
import belveto.event.ui.MyMessageActivity;
import belveto.event.ui.SearchContentActivity;

/**
 * Base screen that adds an optional title layout and a content layout to a
 * HideSoftInputLinearLayout. It shows an overflow menu only when subclasses supply items.
 */
public abstract class BaseLayoutActivity extends BaseActivity implements MenuPopupWindow.OnItemSelectedListener {
	protected HideSoftInputLinearLayout mRootView;
	protected View mBodyView;
	protected TitleBar titleBar;
	RelativeLayout imgMoreTools;
	protected MenuPopupWindow mMenu;
	protected View mTitleLayout;

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// 标题
		titleBar = new TitleBar(this);
		// 返回按钮
		titleBar.setBackButtonListener();
		// 更多工具
		if (CollectionKit.isNotEmpty(getMenuItemList())) {
			imgMoreTools = titleBar.setButtonVisibility(R.id.imgMoreTools);

			mMenu = new MenuPopupWindowAsDropDown(BaseLayoutActivity.this);
			mMenu.addItem(getMenuItemList());
			mMenu.setOnItemSelectedListener(BaseLayoutActivity.this);
		}
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		updateNewMessageCircle();
	}

	@Override
	public void updateNewMessageCircle() {
		if (EventApplication.i().IsLogined()) {
			int unreadCount = 0;
			List<SystemMessage> messages = SystemMessageDao.i().getAllByUserId(LoginUser.i().getUserId());
			for (SystemMessage message : messages) {
				unreadCount += message.getUnreadCount();
			}

			if (unreadCount > 0) {
				ShowNewMessageCircle(true);
			} else {
				ShowNewMessageCircle(false);
			}
		} else {
			ShowNewMessageCircle(false);
		}
	}

	/**
	 * Relies on titleBar, which is set in doCreateEvent, so it must not run before that.
	 */
	public void ShowNewMessageCircle(boolean enable) {

		if (enable) {
			titleBar.setButtonVisibility(R.id.imgMoreToolsCircle);
		} else {
			titleBar.setButtonGone(R.id.imgMoreToolsCircle);
		}

		if (mMenu != null) {
			MenuPopupWindow.Item messageitem = mMenu.getMenuItem(Const.MenuItem.MyMessage);
			if (messageitem != null) {
				messageitem.setShowCircle(enable);
				mMenu.refresh();
			}
		}
	}

	protected List<MenuPopupWindow.Item> getMenuItemList() {
		return new ArrayList<MenuPopupWindow.Item>();
	}

	public int getTitleLayoutId() {
		return NO_LAYOUT;
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		View contentView = getLayoutInflater().inflate(R.layout.layout_activity, null);
		mRootView = (HideSoftInputLinearLayout) contentView.findViewById(R.id.v_root_view);
		// 软键盘回收
		((ResizeLinearLayout) contentView.findViewById(R.id.vRootLayout)).setOnResizeListener(this);

		// The title is added before the body, so it comes first in the root layout.
		if (getTitleLayoutId() != NO_LAYOUT) {
			mTitleLayout = getLayoutInflater().inflate(getTitleLayoutId(), null);
			mRootView.addView(mTitleLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		if (getContentLayoutId() != NO_LAYOUT) {
			mBodyView = getLayoutInflater().inflate(getContentLayoutId(), null);
			mRootView.addView(mBodyView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}

		return contentView;
	}

	/**
	 * Searches the body first, then the whole content view, then the window. The body view is null
	 * when there is no content layout, so a content layout is required.
	 */
	public View findViewById(int viewId) {
		View v = mBodyView.findViewById(viewId);
		if (v == null) {
			v = mContentView.findViewById(viewId);
		}
		if (v == null) {
			v = super.findViewById(viewId);
		}
		return v;
	}

	/**
	 * Only valid after createContentView has set mRootView.
	 */
	public void SetOnKeyBoardStateChangerListener(HideSoftInputLinearLayout.KeyBoardStateChangerListener listener) {
		mRootView.SetOnKeyBoardStateChangerListener(listener);
	}

	protected void setTitle(String title) {
		titleBar.setTitle(title);
	}

	@Override
	protected void doClickEvent(int controlId) {
		super.doClickEvent(controlId);
		switch (controlId) {
		// Tapping the button toggles the menu, anchored below the more-tools button.
		case R.id.imgMoreTools:
			if (mMenu != null) {
    			if (mMenu.isShowing()) {
    				mMenu.dismiss();
    			} else {
    				mMenu.showAsDropDown(imgMoreTools);
    			}
    		}
			break;

		default:
			break;
		}
	}

	/**
	 * Final, so subclasses change menu handling by overriding doMenuSelected.
	 */
	@Override
	public final void onItemSelected(View anchor, MenuPopupWindow.Item item, int position) {
		doMenuSelected(anchor, item, position);
	}

	/**
	 * Ids not listed here are ignored. Overrides should call super to keep these cases.
	 */
	protected void doMenuSelected(View anchor, MenuPopupWindow.Item item, int position) {
		switch (item.getId()) {
		case Const.MenuItem.Home:
			goBack(R.layout.home_activity);
			break;

		case Const.MenuItem.MyMessage: {
			MyMessageActivity.openActivity(this);
		}
			break;

		case Const.MenuItem.Search: {
			SearchContentActivity.openActivity(this);
		}
			break;
		case Const.MenuItem.EventSpread: {
			EventSpreadActivity.openActivity(this);
		}
			break;
		default:
			break;
		}
	}
}
