// Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library), with the fork's no-more footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private View mNoMoreFooterView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain ListView with no id; the library builds its own ListView subclass and gives it
		// the id android.R.id.list.
		return new ListView(context);
	}

	/** 顶部标签是列表的第一个头部，所以列表里的位置比适配器下标大 1 */
	@Override
	protected boolean addHeaderLayout(View headerLayout) {
		getRefreshableView().addHeaderView(headerLayout, null, false);
		return true;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	/** 空视图放到列表所在的 FrameLayout 里，由列表按适配器是否为空显示或隐藏 */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() != mRefreshableViewWrapper) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	/** 列表末尾的“没有更多”视图，未设置或已移除时为 null */
	public View getNoMoreFootView() {
		return mNoMoreFooterView;
	}

	public void setNoMoreFooterView(View footerView) {
		removeNoMoreFootView();
		mNoMoreFooterView = footerView;
		getRefreshableView().addFooterView(footerView, null, false);
	}

	public void removeNoMoreFootView() {
		if (mNoMoreFooterView != null) {
			getRefreshableView().removeFooterView(mNoMoreFooterView);
			mNoMoreFooterView = null;
		}
	}
}
