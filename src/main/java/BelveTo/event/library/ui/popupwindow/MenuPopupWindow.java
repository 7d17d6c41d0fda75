/*
 * Shows a list of menu entries, each with text, an optional icon and an optional circle marker, in
 * a focusable PopupWindow placed either below an anchor or just above it. The constructor inflates
 * the given layout and gets the list view and adapter from overridable hooks. It then wires item
 * clicks and the menu key to dismiss the popup. Entries live in one list that the adapter is built
 * on. The addItem overloads append to that list and notify the adapter, and refresh() rebinds the
 * rows after an Item is changed in place.
 */
package belveto.event.library.ui.popupwindow;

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
import java.util.Iterator;
import java.util.List;

import belveto.event.library.R;

public class MenuPopupWindow {
	private ListView mListView;
	private WaBaseAdapter<Item, MenuPopupAdapter.ViewHolder> mAdapter;
	/**
	 * The same list object is passed to the adapter in the constructor; the addItem overloads
	 * append here and then call notifyDataSetChanged.
	 */
	private ArrayList<Item> mItemList;
	private PopupWindow mPopupWindow;
	private OnItemSelectedListener mListener;
	private Context mContext;

	public static interface OnItemSelectedListener {
		public abstract void onItemSelected(View view, Item item, int position);
	}

	public static class Item {
		private String text;
		private Drawable icon;
		private int id;
		private boolean showCircle;

		public Item(String text, int id) {
			this(text, id, null);
		}

		public Item(String text, int id, Drawable icon) {
			this.text = text;
			this.icon = icon;
			this.id = id;
			this.showCircle = false;
		}

		public int getId() {
			return this.id;
		}

		public String getText() {
			return this.text;
		}

		public Drawable getIcon() {
			return this.icon;
		}

		public boolean isShowCircle() {
			return showCircle;
		}

		/**
		 * Changes only the stored flag; call refresh() afterwards so the adapter rebinds the row
		 * and shows or hides the circle.
		 */
		public void setShowCircle(boolean showCircle) {
			this.showCircle = showCircle;
		}
	}

	/**
	 * Order matters: the hooks onCreateView, onCreateAdapter and findListView run before
	 * mPopupWindow exists. Subclasses overriding them must not touch the popup.
	 */
	public MenuPopupWindow(Activity context, int popupResId) {
		this.mContext = context;
		this.mItemList = new ArrayList<Item>(2);
		View view = LayoutInflater.from(context).inflate(popupResId, null);
		onCreateView(context);

		view.setFocusableInTouchMode(true);

		this.mAdapter = onCreateAdapter(context, this.mItemList);
		this.mListView = findListView(view);
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up by the clicked position in the adapter. The popup is
				// dismissed whether or not a listener is set.
				MenuPopupWindow.Item item = MenuPopupWindow.this.mAdapter.getItem(position);
				if (MenuPopupWindow.this.mListener != null) {
					MenuPopupWindow.this.mListener.onItemSelected(view, item, position);
				}
				MenuPopupWindow.this.mPopupWindow.dismiss();
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// the menu key closes the popup while it is showing
				if (keyCode == KeyEvent.KEYCODE_MENU && MenuPopupWindow.this.mPopupWindow.isShowing())
				{
					MenuPopupWindow.this.mPopupWindow.dismiss();
					handled = true;
				}
				return handled;
			}
		});
		// The true flag makes the popup focusable so the key listener above receives key events.
		this.mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 得到listview高度
	 */
	private int getTotalHeightOfListView() {
		int listViewElementsHeight = 0;
		for (int i = 0; i < this.mAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every item. Each row is
			// measured with UNSPECIFIED specs, so its natural height is used regardless of screen
			// size.
			View mView = this.mAdapter.getView(i, null, mListView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listViewElementsHeight += mView.getMeasuredHeight();
		}
		Log.d("pop", "listViewElementsHeight=" + listViewElementsHeight);
		return listViewElementsHeight;
	}

	protected void onCreateView(Context context) {
	}

	protected WaBaseAdapter<Item, MenuPopupAdapter.ViewHolder> onCreateAdapter(Activity context, ArrayList<Item> itemList) {
		return new MenuPopupAdapter(context, itemList);
	}

	protected ListView findListView(View view) {
		return (ListView) view.findViewById(R.id.lvMenu);
	}

	public void addItem(String text, int id, Drawable icon) {
		this.mItemList.add(new Item(text, id, icon));
		this.mAdapter.notifyDataSetChanged();
	}

	/**
	 * Linear search that returns the first item with a matching id, so with duplicate ids later
	 * items are never found; it returns null when no item matches.
	 */
	public Item getMenuItem(int id) {
		for (Iterator<MenuPopupWindow.Item> iterator = this.mItemList.iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			if (item.getId() == id) {
				return item;
			}
		}

		return null;
	}

	public void addItem(List<Item> itemList) {
		this.mItemList.addAll(itemList);
		this.mAdapter.notifyDataSetChanged();
	}

	/**
	 * An iconResId of -1 means no icon, and the row then hides its icon view.
	 */
	public void addItem(int stringResId, int id, int iconResId) {
		addItem(this.mContext.getString(stringResId), id,
				iconResId != -1 ? this.mContext.getResources().getDrawable(iconResId) : null);
	}

	public void addItem(int stringResId, int id) {
		addItem(stringResId, id, -1);
	}

	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	public void refresh() {
		this.mAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs the full list height before showing, so every row is inflated and measured on each
	 * call.
	 */
	public void showOnTop(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// NO_GRAVITY places the popup at absolute screen coordinates. Its top is getHeight() above
		// the anchor's top, so it ends just above the anchor.
		this.mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
	}

	/**
	 * 获得更多菜单的高度
	 */
	public int getHeight() {
		// Adds a fixed 25 to the summed row heights. For example, three rows of 48 pixels give
		// 144, and the height is 169. showOnTop then places the popup at y = 800 - 169 = 631 for
		// an anchor whose top is at 800.
		return 25 + getTotalHeightOfListView();
	}

	public void dismiss() {
		this.mPopupWindow.dismiss();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.mListener = listener;
	}

	public boolean isShowing() {
		return this.mPopupWindow.isShowing();
	}

	/**
	 * Binds each Item to a menu_popup_item row that holds an icon, a text view and a circle
	 * marker.
	 */
	protected class MenuPopupAdapter extends WaBaseAdapter<MenuPopupWindow.Item, MenuPopupWindow.MenuPopupAdapter.ViewHolder> {

		public MenuPopupAdapter(Activity activity, List<Item> dataList) {
			super(activity, dataList);
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.menu_popup_item;
		}

		@Override
		protected MenuPopupAdapter.ViewHolder newViewHolder(View view) {
			MenuPopupAdapter.ViewHolder holder = new ViewHolder();
			holder.iconIV = (ImageView) view.findViewById(R.id.menu_icon);
			holder.textTV = (TextView) view.findViewById(R.id.menu_text);
			holder.iconCircle = (ImageView) view.findViewById(R.id.menu_circle);
			return holder;
		}

		@Override
		protected void setDataToViewHolder(int position, MenuPopupWindow.MenuPopupAdapter.ViewHolder viewHolder) {
			Item item = getItem(position);
			viewHolder.textTV.setText(item.text);
			// Visibility is set in both branches so a row view never keeps the icon state of an
			// earlier item.
			if (item.getIcon() == null) {
				viewHolder.iconIV.setVisibility(View.GONE);
			} else {
				viewHolder.iconIV.setImageDrawable(item.getIcon());
				viewHolder.iconIV.setVisibility(View.VISIBLE);
			}
			// The circle marker follows the item's showCircle flag, which is false for every newly
			// constructed Item.
			if (item.isShowCircle()) {
				viewHolder.iconCircle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iconCircle.setVisibility(View.GONE);
			}
		}

		class ViewHolder {
			protected ImageView iconIV;
			protected TextView textTV;
			protected ImageView iconCircle;

			ViewHolder() {
			}
		}
	}
}
