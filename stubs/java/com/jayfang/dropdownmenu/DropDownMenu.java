// Stand-in for the DropDownMenu library (com.jayfang.dropdownmenu): a row of menu titles; a title opens a list
// (PopupWindow) of its menu's items, and choosing one sets the title and tells the listener.
package com.jayfang.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class DropDownMenu extends LinearLayout {
	private int mMenuCount;
	private int mShowCount = 5;
	private boolean mShowCheck;
	private int mTitleTextSize = 14;
	private int mTitleTextColor = Color.BLACK;
	private int mPressedTitleTextColor = Color.BLACK;
	private int mListTextSize = 14;
	private int mListTextColor = Color.BLACK;
	private int mBackColor = Color.WHITE;
	private int mPressedBackColor = Color.WHITE;
	private int mCheckIcon;
	private int mUpArrow;
	private int mDownArrow;
	private OnMenuSelectedListener mListener;
	private String[] mDefaultTitles;
	private int[] mSelectedRows;
	private List<String[]> mItems;

	private TextView[] mTitles;
	private PopupWindow mPopup;
	private int mOpenColumn = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setMenuCount(int menuCount) {
		mMenuCount = menuCount;
	}

	/** 列表最多显示的行数，更多时滚动 */
	public void setShowCount(int showCount) {
		mShowCount = showCount;
	}

	public void setShowCheck(boolean showCheck) {
		mShowCheck = showCheck;
	}

	/** 单位 sp */
	public void setMenuTitleTextSize(int size) {
		mTitleTextSize = size;
	}

	public void setMenuTitleTextColor(int color) {
		mTitleTextColor = color;
	}

	public void setMenuPressedTitleTextColor(int color) {
		mPressedTitleTextColor = color;
	}

	/** 单位 sp */
	public void setMenuListTextSize(int size) {
		mListTextSize = size;
	}

	public void setMenuListTextColor(int color) {
		mListTextColor = color;
	}

	public void setMenuBackColor(int color) {
		mBackColor = color;
	}

	public void setMenuPressedBackColor(int color) {
		mPressedBackColor = color;
	}

	public void setCheckIcon(int drawableRes) {
		mCheckIcon = drawableRes;
	}

	public void setUpArrow(int drawableRes) {
		mUpArrow = drawableRes;
	}

	public void setDownArrow(int drawableRes) {
		mDownArrow = drawableRes;
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		mListener = listener;
	}

	public void setDefaultMenuTitle(String[] titles) {
		mDefaultTitles = titles;
	}

	/** 每列初始选中的行，-1 为没有 */
	public void setDefaultMenuIndex(int[] rows) {
		mSelectedRows = rows.clone();
	}

	/** 每列的选项；设置后按前面的设置建出各列标题 */
	public void setMenuItems(List<String[]> items) {
		mItems = items;
		if (mSelectedRows == null || mSelectedRows.length < mMenuCount) {
			mSelectedRows = new int[mMenuCount];
			Arrays.fill(mSelectedRows, -1);
		}
		removeAllViews();
		mTitles = new TextView[mMenuCount];
		for (int c = 0; c < mMenuCount; c++) {
			final int column = c;
			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER);
			title.setSingleLine();
			title.setTextSize(mTitleTextSize);
			title.setPadding(0, dp(12), 0, dp(12));
			title.setCompoundDrawablePadding(dp(4));
			title.setText(mDefaultTitles != null && c < mDefaultTitles.length ? mDefaultTitles[c] : rowText(c, mSelectedRows[c]));
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(column);
				}
			});
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTitles[c] = title;
			showTitle(c, false);
		}
	}

	private String rowText(int column, int row) {
		String[] rows = mItems.get(column);
		return row >= 0 && row < rows.length ? rows[row] : "";
	}

	// 标题的颜色、背景和箭头：列表打开时为 pressed
	private void showTitle(int column, boolean pressed) {
		TextView title = mTitles[column];
		title.setTextColor(pressed ? mPressedTitleTextColor : mTitleTextColor);
		title.setBackgroundColor(pressed ? mPressedBackColor : mBackColor);
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, pressed ? mUpArrow : mDownArrow, 0);
	}

	// 打开该列的列表；该列已打开时关上
	private void open(final int column) {
		boolean sameOpen = mPopup != null && mPopup.isShowing() && mOpenColumn == column;
		if (mPopup != null) {
			mPopup.dismiss();
		}
		if (sameOpen) {
			return;
		}
		final String[] rows = mItems.get(column);
		final int rowHeight = dp(44);
		ListView list = new ListView(getContext());
		list.setBackgroundColor(mBackColor);
		list.setAdapter(new ArrayAdapter<String>(getContext(), 0, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) convertView;
				if (row == null) {
					row = new TextView(getContext());
					row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(dp(16), 0, dp(16), 0);
					row.setTextSize(mListTextSize);
					row.setTextColor(mListTextColor);
				}
				row.setText(getItem(position));
				boolean checked = mShowCheck && position == mSelectedRows[column];
				row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? mCheckIcon : 0, 0);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedRows[column] = position;
				mTitles[column].setText(rows[position]);
				mPopup.dismiss();
				if (mListener != null) {
					mListener.onSelected(parent, position, column);
				}
			}
		});
		int height = rows.length > mShowCount ? mShowCount * rowHeight : LayoutParams.WRAP_CONTENT;
		mPopup = new PopupWindow(list, LayoutParams.MATCH_PARENT, height, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(mBackColor));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showTitle(column, false);
			}
		});
		mOpenColumn = column;
		showTitle(column, true);
		mPopup.showAsDropDown(this);
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
