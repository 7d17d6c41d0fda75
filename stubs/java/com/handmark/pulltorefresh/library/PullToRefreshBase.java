// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), with the fork's last-update label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 竖直的 LinearLayout：顶部标签、可刷新的视图（在一个 FrameLayout 里，空视图也放这里）、底部标签。
 * 在顶端下拉或在末端上拉超过阈值后松手即进入刷新状态并回调 OnRefreshListener2，onRefreshComplete 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/**
	 * No MANUAL_REFRESH_ONLY here, unlike the library's Mode.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * The library's State also has MANUAL_REFRESHING and OVERSCROLLING; this stub has only these
	 * four.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	protected final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final boolean mLayoutReady;
	private final int mTouchSlop;
	private final float mPullThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	/** 当前这次拉动/刷新的方向：PULL_FROM_START 或 PULL_FROM_END */
	private Mode mCurrentDirection;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mDownX, mDownY;
	private boolean mTracking;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = 60 * context.getResources().getDisplayMetrics().density;
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (!addHeaderLayout(mHeaderLayout)) {
			super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLayoutReady = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 子类可把顶部标签放进可刷新的视图里（返回 true），否则放在它上方 */
	protected boolean addHeaderLayout(View headerLayout) {
		return false;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 布局文件里写在本视图下的子视图放进可刷新的视图 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			// Before the constructor finishes, or when the refreshable view is not a ViewGroup,
			// the child lands in this layout; the library's PullToRefreshBase throws
			// UnsupportedOperationException in the second case.
			super.addView(child, index, params);
		}
	}

	@Override
	public final void setMode(Mode mode) {
		mMode = mode;
	}

	@Override
	public final Mode getMode() {
		return mMode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * Only the two-method listener is taken here; the library also accepts a single-method
	 * OnRefreshListener.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	@Override
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setPullLabel(label);
				if (includeEnd) mFooterLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setRefreshingLabel(label);
				if (includeEnd) mFooterLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setReleaseLabel(label);
				if (includeEnd) mFooterLayout.setReleaseLabel(label);
			}
		};
	}

	/** 两端标签下显示最后更新时间；null 时不显示 */
	public final void setlastUpdateTime(Date date) {
		CharSequence label = date == null ? null
				: "\u6700\u540e\u66f4\u65b0\uff1a" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
		mHeaderLayout.setLastUpdatedLabel(label);
		mFooterLayout.setLastUpdatedLabel(label);
	}

	/** 从顶端刷新（模式不允许时从末端），如同用户下拉后松手 */
	public final void setRefreshing() {
		refreshFrom(isAllowed(Mode.PULL_FROM_START) ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
	}

	/**
	 * 从 direction（PULL_FROM_START：下拉，PULL_FROM_END：上拉）开始刷新并回调监听器；
	 * 用户拉动松手时也走这里。正在刷新或模式不允许该方向时不做任何事，返回 false。
	 */
	public final boolean refreshFrom(Mode direction) {
		if (isRefreshing() || !isAllowed(direction)) {
			return false;
		}
		mCurrentDirection = direction;
		setState(State.REFRESHING);
		if (mOnRefreshListener2 != null) {
			if (direction == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
		return true;
	}

	/** 结束刷新，标签收起；没有在刷新时什么也不做 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	private boolean isAllowed(Mode direction) {
		if (direction == Mode.PULL_FROM_START) {
			return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
		}
		return direction == Mode.PULL_FROM_END && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH);
	}

	private void setState(State state) {
		mState = state;
		mHeaderLayout.setState(mCurrentDirection == Mode.PULL_FROM_START ? state : State.RESET);
		mFooterLayout.setState(mCurrentDirection == Mode.PULL_FROM_END ? state : State.RESET);
	}

	/** 只观察触摸（不拦截），事件照常交给列表/滚动视图和空视图 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The library's PullToRefreshBase intercepts the drag and scrolls itself so the header
		// slides in with the finger; here nothing moves, the labels only appear or hide.
		trackPull(event);
		return super.dispatchTouchEvent(event);
	}

	private void trackPull(MotionEvent event) {
		if (isRefreshing() || mMode == Mode.DISABLED) {
			return;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mTracking = true;
				mCurrentDirection = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mTracking) {
					break;
				}
				float dy = event.getY() - mDownY;
				if (mCurrentDirection == null) {
					if (Math.abs(dy) < mTouchSlop) {
						break;
					}
					// 横向为主的滑动（如 ViewPager 翻页）不算拉动
					if (Math.abs(event.getX() - mDownX) > Math.abs(dy)) {
						mTracking = false;
						break;
					}
					boolean scrollable = mRefreshableView.getVisibility() == View.VISIBLE;
					if (dy > 0 && isAllowed(Mode.PULL_FROM_START) && !(scrollable && mRefreshableView.canScrollVertically(-1))) {
						mCurrentDirection = Mode.PULL_FROM_START;
					} else if (dy < 0 && isAllowed(Mode.PULL_FROM_END) && !(scrollable && mRefreshableView.canScrollVertically(1))) {
						mCurrentDirection = Mode.PULL_FROM_END;
					} else {
						mTracking = false;
						break;
					}
				}
				float distance = mCurrentDirection == Mode.PULL_FROM_START ? dy : -dy;
				setState(distance >= mPullThreshold ? State.RELEASE_TO_REFRESH : distance > 0 ? State.PULL_TO_REFRESH : State.RESET);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
					refreshFrom(mCurrentDirection);
				} else if (mState != State.RESET) {
					setState(State.RESET);
				}
				break;
			default:
				break;
		}
	}
}
