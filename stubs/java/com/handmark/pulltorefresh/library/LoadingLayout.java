// Stand-in for Android-PullToRefresh's loading layout (com.handmark.pulltorefresh.library): the label shown while pulling or refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 外层 FrameLayout 常显，内容隐藏时高度为 0（放进 ListView 做头部时也能收起） */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final LinearLayout mContent;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel = "";
	private CharSequence mReleaseLabel = "";
	private CharSequence mRefreshingLabel = "";
	private PullToRefreshBase.State mState = PullToRefreshBase.State.RESET;

	/**
	 * The content holds only two text labels; the library's loading layout also shows an arrow or
	 * spinner image beside them.
	 */
	LoadingLayout(Context context) {
		super(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(0, padding, 0, padding);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		mSubLabel = new TextView(context);
		mSubLabel.setGravity(Gravity.CENTER);
		mSubLabel.setVisibility(View.GONE);
		mContent.addView(mLabel);
		mContent.addView(mSubLabel);
		mContent.setVisibility(View.GONE);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** RESET 时收起，其余状态显示对应的标签 */
	void setState(PullToRefreshBase.State state) {
		mState = state;
		switch (state) {
			case PULL_TO_REFRESH:
				mLabel.setText(mPullLabel);
				break;
			case RELEASE_TO_REFRESH:
				mLabel.setText(mReleaseLabel);
				break;
			case REFRESHING:
				mLabel.setText(mRefreshingLabel);
				break;
			default:
				break;
		}
		mContent.setVisibility(state == PullToRefreshBase.State.RESET ? View.GONE : View.VISIBLE);
	}

	void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		setState(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}
}
