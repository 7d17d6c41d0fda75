// Stand-in for Android-PullToRefresh's IPullToRefresh (com.handmark.pulltorefresh.library): mode and labels.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface IPullToRefresh<T extends View> {
	void setMode(PullToRefreshBase.Mode mode);

	PullToRefreshBase.Mode getMode();

	/** includeStart：顶部（下拉）的标签；includeEnd：底部（上拉）的标签 */
	ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd);
}
