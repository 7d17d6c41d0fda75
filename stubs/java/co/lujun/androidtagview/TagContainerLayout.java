// Stand-in for the AndroidTagView library (co.lujun.androidtagview): lays its child views out left to right,
// wrapping into new rows, 5dp apart; its height wraps the rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagContainerLayout extends ViewGroup {
	private final int mGap;

	public TagContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gap is fixed at 5dp and attrs only reach ViewGroup; the library reads its own
		// spacing and tag attributes from them.
		mGap = Math.round(5 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int[] size = flow(maxWidth, false);
		setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	// 逐个排开子视图，一行放不下就换行；place 时同时摆放。返回内容的宽和高
	private int[] flow(int maxWidth, boolean place) {
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mGap;
				rowHeight = 0;
			}
			if (place) {
				int left = getPaddingLeft() + x, top = getPaddingTop() + y;
				child.layout(left, top, left + w, top + h);
			}
			width = Math.max(width, x + w);
			rowHeight = Math.max(rowHeight, h);
			x += w + mGap;
		}
		return new int[] { width, y + rowHeight };
	}
}
