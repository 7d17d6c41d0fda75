/*
 * Shows event rows with name, thumbnail, time span, location and tag badges, and optionally a
 * selection checkbox per row. Selection state lives in selectedMap keyed by row position, so
 * replacing or clearing the data and switching the checkbox mode all empty it, keeping marks off
 * other items. A checkbox tap updates the map and the event's own flag, then redraws the list,
 * while checked changes go out through OnSelectCheckedChangeListener. Tapping a row opens
 * EventDetailActivity in publish mode for the logged-in user's own events and in detail mode
 * otherwise.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.dto.EventDto;
import belveto.event.logic.EventLogic;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.EventDetailActivity;

public class EventListAdapter extends WaBaseAdapter<EventDto, EventListAdapter.ViewHolder> {
	/**
	 * Whether rows show the checkbox; changed through setShowSelectCheckBox, which drops
	 * selections on each mode change.
	 */
	boolean showSelectCheckBox = false;
	/**
	 * Row position to selected flag; a missing key counts as not selected.
	 */
	Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	OnSelectCheckedChangeListener mOnSelectCheckedChangeListener;

	public EventListAdapter(Activity context, List<EventDto> dataList) {
		super(context, dataList);
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.event_list_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	public boolean isShowSelectCheckBox() {
		return showSelectCheckBox;
	}

	public void setShowSelectCheckBox(boolean showSelectCheckBox) {
		// Selections are cleared only when the mode actually flips; setting the same value again
		// keeps them.
		if (this.showSelectCheckBox != showSelectCheckBox) {
			clearSelected();
		}
		this.showSelectCheckBox = showSelectCheckBox;
	}

	public void setOnSelectCheckedChangeListener(OnSelectCheckedChangeListener l) {
		mOnSelectCheckedChangeListener = l;
	}

	public boolean isSelected(int position) {
		return selectedMap.containsKey(position) ? selectedMap.get(position) : false;
	}

	@Override
	public void resetDataList(List<EventDto> dataList) {
		// After the list is replaced, positions in selectedMap would point at different events, so
		// they are cleared once the base class has swapped the data.
		super.resetDataList(dataList);
		clearSelected();
	}

	@Override
	public void clearDataList() {
		super.clearDataList();
		clearSelected();
	}

	public void clearSelected() {
		selectedMap.clear();
	}

	@Override
	protected void setDataToViewHolder(final int i, ViewHolder viewHolder) {
		final EventDto event = getItem(i);
		if (showSelectCheckBox) {
			viewHolder.chxSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.chxSelected.setVisibility(View.GONE);
		}
		// The previous binding's listener is dropped first, so setting the state reports nothing.
		viewHolder.chxSelected.setOnCheckedChangeListener(null);
		viewHolder.chxSelected.setChecked(isSelected(i));
		// Toggles from the map rather than from the box's own state, stores the result under this
		// position and on the event, then redraws so every row rebinds from the map.
		viewHolder.chxSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected(i)) {
					event.setSelected(false);
					selectedMap.put(i, false);
				} else {
					event.setSelected(true);
					selectedMap.put(i, true);
				}
				EventListAdapter.this.notifyDataSetChanged();
			}

		});
		// Attached after setChecked, so only later changes, such as the user's tap toggling the
		// box, reach the outside listener with this row's event and new state.
		viewHolder.chxSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mOnSelectCheckedChangeListener != null) {
					mOnSelectCheckedChangeListener.onSelectCheckedChanged(event, isChecked);
				}
			}
		});
		viewHolder.txtEventName.setText(event.getEventname());
		viewHolder.vEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty publisher id never matches, so such events open in detail mode.
				if (StringKit.isNotEmpty(event.getPublisherid()) && event.getPublisherid().equals(LoginUser.i().getUserId())) {
					EventDetailActivity.openActivity(mContext, event.getEventid(), EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, event.getStatus());
				} else {
					EventDetailActivity.openActivity(mContext, event.getEventid(), EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, event.getStatus());
				}
			}
		});
		// INVISIBLE keeps the hot badge's space in the row, while the other tags use GONE and
		// collapse.
		if (event.getHotflag() == 1) {
			viewHolder.imgHot.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgHot.setVisibility(View.INVISIBLE);
		}
		if (event.getFreeflag() == 1) {
			viewHolder.txtTagFree.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtTagFree.setVisibility(View.GONE);
		}
		// The reserve tag shows when reserveflag is 0, the opposite sense of the free and hot
		// flags.
		if (event.getReserveflag() == 0) {
			viewHolder.txtTagReserve.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtTagReserve.setVisibility(View.GONE);
		}
		// A limit of 30 shows as 限30人; zero or a negative value hides the tag.
		if (event.getMemberlimit() > 0) {
			viewHolder.txtTagMemberLimit.setVisibility(View.VISIBLE);
			viewHolder.txtTagMemberLimit.setText(String.format("限%s人", event.getMemberlimit()));
		} else {
			viewHolder.txtTagMemberLimit.setVisibility(View.GONE);
		}
		EventLogic.i().showTime(viewHolder.txtTime, event.getBegintime(), event.getEndtime());
		viewHolder.txtLocation.setText(event.getEventlocation());
		ApiKit.showImage(viewHolder.imgIcon, event.getThumbnail());
	}

	/**
	 * Holds each row's child views, found once by id; the casts must match event_list_item.
	 */
	class ViewHolder {
		CheckBox chxSelected;
		TextView txtEventName;
		ImageView imgIcon;
		ImageView imgHot;
		TextView txtTagFree;
		TextView txtTagReserve;
		TextView txtTagMemberLimit;
		TextView txtTime;
		TextView txtLocation;
		View vEvent;

		ViewHolder(View view) {
			vEvent = view.findViewById(R.id.vEvent);
			chxSelected = (CheckBox) view.findViewById(R.id.chxSelected);
			txtEventName = (TextView) view.findViewById(R.id.txtEventName);
			imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
			imgHot = (ImageView) view.findViewById(R.id.imgHot);
			txtTagFree = (TextView) view.findViewById(R.id.txtTagFree);
			txtTagReserve = (TextView) view.findViewById(R.id.txtTagReserve);
			txtTagMemberLimit = (TextView) view.findViewById(R.id.txtTagMemberLimit);
			txtTime = (TextView) view.findViewById(R.id.txtTime);
			txtLocation = (TextView) view.findViewById(R.id.txtLocation);
		}
	}
}
