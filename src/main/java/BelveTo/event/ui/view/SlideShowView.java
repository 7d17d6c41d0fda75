/*
 * Shows a list of image items as ViewPager pages, with a row of dots and optional auto-advance.
 * The list given to init is held by reference and read by the inner adapter on every getCount and
 * instantiateItem, so reset must follow any change to it. Auto-play runs on a main-thread handler:
 * startPlay posts mPlayTask, which re-posts itself after each page turn until stopPlay removes it
 * or there is at most one page.
 */
package belveto.event.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrarel.acommon.core.kits.DensityKit;

import java.util.List;

import belveto.event.api.ApiKit;
import belveto.event.main.LisetBannerAdapter;

/**
 * 首页轮播：ViewPager 一页一张图，底部圆点标出当前页，startPlay 后每 4 秒自动翻到下一页（到尾回到首页）。
 * init 传入的列表由调用方原地更新，更新后调用 reset 重建页面。
 */
public class SlideShowView extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(View view, SlideShowViewDto itemDto);
	}

	private static final long PLAY_INTERVAL = 4000;

	private final ViewPager mViewPager;
	private final LinearLayout mDotLayout;
	/**
	 * Bound to the main looper, so the play task always runs on the UI thread, where the ViewPager
	 * may be touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SlidePagerAdapter mAdapter = new SlidePagerAdapter();
	private List<SlideShowViewDto> mItemList;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Each run advances one page and schedules the next; with 0 or 1 page it stops without
	 * re-posting.
	 */
	private final Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			int count = mAdapter.getCount();
			if (count > 1) {
				// Wraps to the first page: with 3 pages, position 2 becomes (2 + 1) % 3 = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
				mHandler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mDotLayout = new LinearLayout(context);
		mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// 8 dp above the bottom edge, converted to pixels for this screen.
		dotParams.bottomMargin = DensityKit.dip2px(getContext(), 8);
		addView(mDotLayout, dotParams);

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with both swipes and auto-play.
				showDot(position);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 保存列表（不复制）并显示
	 */
	public void init(List<SlideShowViewDto> itemList) {
		// Must happen before reset, because the adapter dereferences mItemList in getCount.
		mItemList = itemList;
		reset();
	}

	/**
	 * 按列表当前内容重建页面和圆点，回到第一页
	 */
	public void reset() {
		// Setting the adapter again makes the pager drop its pages and rebuild them from the
		// list's current content.
		mViewPager.setAdapter(mAdapter);
		mDotLayout.removeAllViews();
		int count = mAdapter.getCount();
		// A single page gets no dots, and neither does an empty list.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				View dot = new View(getContext());
				// Each dot is 7 dp square, with 3 dp of margin on each side.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityKit.dip2px(getContext(), 7), DensityKit.dip2px(getContext(), 7));
				params.leftMargin = params.rightMargin = DensityKit.dip2px(getContext(), 3);
				mDotLayout.addView(dot, params);
			}
		}
		// Marks the first dot; showDot does nothing when there are no dots.
		showDot(0);
	}

	public void startPlay() {
		// Removing any pending task first keeps repeated calls from running two timers at once.
		stopPlay();
		mHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
	}

	public void stopPlay() {
		// Removes the pending post. Without this, the task keeps re-posting itself every 4 seconds
		// while there are two or more pages.
		mHandler.removeCallbacks(mPlayTask);
	}

	private void showDot(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			// A fresh oval drawable is made for each dot on every call: opaque white for the
			// current page, half-transparent white (alpha 0x80) for the rest.
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
			mDotLayout.getChildAt(i).setBackgroundDrawable(circle);
		}
	}


	/**
	 * 沿用横幅适配器 LisetBannerAdapter（页面即 ImageView 本身），数据换成 SlideShowViewDto：
	 * 图片按地址加载，点击交给 OnItemClickListener。
	 */
	private class SlidePagerAdapter extends LisetBannerAdapter {

		SlidePagerAdapter() {
			super(null, null);
		}

		@Override
		public int getCount() {
			// Throws NullPointerException if init has not set a list.
			return mItemList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// item is final, so the click listener below hands back the same dto this page shows.
			final SlideShowViewDto item = mItemList.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ViewPager) container).addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// ApiKit loads the image from the item's URL into the view.
			ApiKit.showImage(imageView, item.getImageUrl());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, item);
					}
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
