/*
 * Builds a popup menu that lists text and icon rows and reports which row the user picked. A
 * subclass gives the layout id, the onCreateView hook and findListView, which finds the ListView
 * inside the inflated layout. The constructor wires that list to an adapter backed by mItemList.
 * Items added with addItem land in that same list, so the rows appear in insertion order. A row
 * click passes the Item to the listener and then closes the popup, and the menu key closes it
 * while it is showing.
 */
package belveto.event.library.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import belveto.event.library.R;

public abstract class AbstractMenuPopupWindow {

	/**
	 * Set by findListView in the constructor, so a subclass must return a real ListView from the
	 * inflated view.
	 */
	private ListView mListView;
	private PopupWindow mPopupWindow;
	private Context mContext;
	private WaBaseAdapter<Item, MenuPopupAdapter.ViewHolder> mAdapter;
	/**
	 * Shared with the adapter; addItem appends here and then notifies the adapter, so rows show in
	 * insertion order.
	 */
	private ArrayList<Item> mItemList;
	private OnItemSelectedListener mListener;

	/**
	 * 根据listView中的item个数计算该listView显示所占的高度
	 *
	 * @return 返回listView的实际高度
	 */
	private int getTotalHeightOfListView() {
		int listviewElementsheight = 0;

		// Each row is built fresh with a null convertView and measured unconstrained, so the cost
		// grows with the item count. An empty list gives 0.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, mListView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listviewElementsheight += mView.getMeasuredHeight();
		}
		Log.d("pop", "listviewElementsheight=" + listviewElementsheight);

		return listviewElementsheight;
	}

	public AbstractMenuPopupWindow(Activity context, int layoutId) {

		mContext = context;
		// Created before onCreateAdapter runs, because the adapter is built over this same list
		// instance.
		mItemList = new ArrayList<Item>(2);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutId, null);

		onCreateView(context);

		// Lets the root view take focus in touch mode so the key listener below can receive the
		// menu key.
		view.setFocusableInTouchMode(true);

		mAdapter = onCreateAdapter(context, mItemList);

		mListView = findListView(view);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mPopupWindow is only assigned later in the constructor; this is fine because
				// clicks can only arrive after construction finishes.
				Item item = mAdapter.getItem(position);
				if (mListener != null) {
					// The listener is optional; the popup is dismissed after a click whether or
					// not one is set.
					mListener.selected(view, item, position);
				}
				mPopupWindow.dismiss();
			}
		});

		View.OnKeyListener keylistener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if ((keyCode == KeyEvent.KEYCODE_MENU) && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					handled = true;
				}
				return handled;
			}
		};
		view.setOnKeyListener(keylistener);

		// The last argument makes the popup focusable, which is what lets the root view get the
		// key events handled above.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));


	}

	/**
	 * Overridable so a subclass can supply its own row adapter; it must wrap the given list for
	 * addItem to update it.
	 */
	protected WaBaseAdapter<Item, MenuPopupAdapter.ViewHolder> onCreateAdapter(Activity context, ArrayList<Item> itemList) {
		return new MenuPopupAdapter(context, itemList);
	}

	protected abstract void onCreateView(Context context);

	protected abstract ListView findListView(View view);

	public void addItem(String text, int id, Drawable icon) {
		mItemList.add(new Item(text, id, icon));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * An iconResId of -1 means no icon; the null icon later makes the adapter hide the row's
	 * ImageView.
	 */
	public void addItem(int resId, int id, int iconResId) {
		String text = mContext.getString(resId);
		Drawable icon = null;
		if (iconResId != -1) {
			icon = mContext.getResources().getDrawable(iconResId);
		}
		addItem(text, id, icon);
	}


	public void addItem(int resId, int id) {
		addItem(resId, id, -1);
	}

	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	public  void showOnTop(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Places the popup's top edge getHeight() above the anchor's screen position. For an
		// anchor at y=800 with three 48-pixel rows, the height is 144+25=169, so the popup is
		// shown at y=631.
		mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
	}

	public int getHeight() {
		// Adds a fixed 25 to the summed row heights computed in getTotalHeightOfListView.
		return getTotalHeightOfListView() + 25;
	}


	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.mListener = listener;
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}


	/**
	 * Holds the data for one menu row; the id is the caller's own value, handed back through the
	 * listener.
	 */
	public static class Item {
		private String text;
		private Drawable icon;
		private int id;

		public Item(String text, int id, Drawable icon) {
			this.text = text;
			this.icon = icon;
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public Drawable getIcon() {
			return icon;
		}
	}

	public interface OnItemSelectedListener {
		void selected(View view, Item item, int position);
	}


	protected class MenuPopupAdapter extends WaBaseAdapter<Item, MenuPopupAdapter.ViewHolder> {

		public MenuPopupAdapter(Activity context, List<Item> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.menu_popup_item;
		}

		@Override
		protected ViewHolder newViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.iconIV = (ImageView) convertView.findViewById(R.id.menu_icon);
			holder.textTV = (TextView) convertView.findViewById(R.id.menu_text);
			return holder;
		}

		@Override
		protected void setDataToViewHolder(int position, ViewHolder holder) {
			Item item = getItem(position);
			holder.textTV.setText(item.text);

			// Both branches set the visibility, so a row view reused for another item does not
			// keep an earlier hidden or shown icon.
			if (item.getIcon() == null) {
				holder.iconIV.setVisibility(View.GONE);
			} else {
				holder.iconIV.setImageDrawable(item.getIcon());
				holder.iconIV.setVisibility(View.VISIBLE);
			}
		}

		class ViewHolder {
			protected ImageView iconIV;
			protected TextView textTV;
		}
	}


}
