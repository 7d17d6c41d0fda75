/*
 * Lists the user's event alarms: event name, event time span, location, and the alarm's date,
 * clock time and a status label with a matching icon. The status comes from the time left until
 * the alarm, measured against the current clock. Selection works as in the event list: an optional
 * checkbox per row, with selections kept by row position in selectedMap. Selections are cleared on
 * data reset, data clear and mode change, and checked changes are reported through
 * OnSelectCheckedChangeListener. A row tap always opens EventDetailActivity in detail mode with
 * status 1.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belveto.event.R;
import belveto.event.library.kits.CommonKit;
import belveto.event.logic.EventLogic;
import belveto.event.model.EventAlarm;
import belveto.event.ui.EventDetailActivity;

public class MyAlarmListAdapter extends WaBaseAdapter<EventAlarm, MyAlarmListAdapter.ViewHolder> {

	boolean showSelectCheckBox = false;
	/**
	 * Row position to selected flag; absent keys read as false in isSelected.
	 */
	Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	OnSelectCheckedChangeListener mOnSelectCheckedChangeListener;

	public MyAlarmListAdapter(Activity context, List<EventAlarm> dataList) {
		super(context, dataList);
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.my_alarm_list_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	public boolean isShowSelectCheckBox() {
		return showSelectCheckBox;
	}

	public void setShowSelectCheckBox(boolean showSelectCheckBox) {
		// Clears only when the mode flips, so repeating the same value keeps selections.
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
	public void resetDataList(List<EventAlarm> dataList) {
		// Positions would refer to different alarms after the swap, so selections are dropped.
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
		final EventAlarm event = getItem(i);
		if (showSelectCheckBox) {
			viewHolder.chxSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.chxSelected.setVisibility(View.GONE);
		}
		// The previous binding's listener is dropped first, so setting the state reports nothing.
		viewHolder.chxSelected.setOnCheckedChangeListener(null);
		viewHolder.chxSelected.setChecked(isSelected(i));
		// Decides from the map, not from the box, stores the toggled value for this position and
		// on the alarm, then redraws so each row rebinds from the map.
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
				MyAlarmListAdapter.this.notifyDataSetChanged();
			}

		});
		// Registered after setChecked, so only later changes such as a tap are reported, with this
		// row's alarm and new state.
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
				EventDetailActivity.openActivity(mContext, event.getEventId(), EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, 1);
			}
		});
		EventLogic.i().showTime(viewHolder.txtBeginEndTime, event.getBegintime(), event.getEndtime());
		if (event.getOpenflg() == 1) {
			if (event.isFinished()) {
			}
		} else {
			viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification);
		}
		// The date and clock parts are formatted separately from the same alarm time, using the
		// patterns M月d日 and H:mm.
		viewHolder.txtAlarmDate.setText(EventLogic.i().formatTime(event.getAlarmtime(), "M月d日"));
		viewHolder.txtAlarmTime.setText(EventLogic.i().formatTime(event.getAlarmtime(), "H:mm"));
		// An alarm time that doesn't parse blanks the status text and shows the plain icon.
		Date alarmTime = CommonKit.parseDate(event.getAlarmtime());
		if (alarmTime == null) {
			viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification);
			viewHolder.txtAlarmStatus.setText("");
		} else {
			// Milliseconds until the alarm; a negative value means the alarm time has passed and
			// the row shows the disabled icon.
			long remainTime = alarmTime.getTime() - System.currentTimeMillis();
			if (remainTime < 0) {
				viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification_dis);
				viewHolder.txtAlarmStatus.setText("已过期");
			} else if (remainTime < 1000 * 60 * 60 * 24) {
				// Under one day (86,400,000 ms) the row shows the active icon and the
				// starting-soon label.
				viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification_on);
				viewHolder.txtAlarmStatus.setText("即将开始");
			} else if (1000 * 60 * 60 * 24 <= remainTime && remainTime < 1000L * 60 * 60 * 24 * 100) {
				// From one day up to 100 days the label counts whole days by integer division; for
				// example, 216,000,000 ms (2.5 days) shows 还有2天.
				viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification);
				viewHolder.txtAlarmStatus.setText("还有" + remainTime / (1000 * 60 * 60 * 24) + "天");
			} else if (1000L * 60 * 60 * 24 * 100 <= remainTime) {
				// The 100-day bound is 8,640,000,000 ms, above the int range, so it is computed as
				// a long with 1000L. The four branches together cover every value of remainTime.
				viewHolder.imgAlarmIcon.setImageResource(R.drawable.my_notification);
				viewHolder.txtAlarmStatus.setText("还有很久");
			}
		}
		viewHolder.txtLocation.setText(event.getEventlocation());
	}

	/**
	 * Child views of a row, looked up once by id; the casts must match my_alarm_list_item.
	 */
	class ViewHolder {
		CheckBox chxSelected;
		RelativeLayout vEvent;
		TextView txtEventName;
		LinearLayout vLocation;
		ImageView imgLocation;
		TextView txtLocation;
		LinearLayout vTime;
		ImageView imgTime;
		ImageView imgAlarmIcon;
		TextView txtBeginEndTime; // event时间
		LinearLayout vAlarm;
		TextView txtAlarmDate;
		TextView txtAlarmTime;
		TextView txtAlarmStatus;

		ViewHolder(View view) {
			chxSelected = (CheckBox) view.findViewById(R.id.chxSelected);
			vEvent = (RelativeLayout) view.findViewById(R.id.vEvent);
			txtEventName = (TextView) view.findViewById(R.id.txtEventName);
			vLocation = (LinearLayout) view.findViewById(R.id.vLocation);
			imgLocation = (ImageView) view.findViewById(R.id.imgLocation);
			txtLocation = (TextView) view.findViewById(R.id.txtLocation);
			vTime = (LinearLayout) view.findViewById(R.id.vTime);
			imgTime = (ImageView) view.findViewById(R.id.imgTime);
			imgAlarmIcon = (ImageView) view.findViewById(R.id.imgAlarmIcon);
			txtBeginEndTime = (TextView) view.findViewById(R.id.txtBeginEndTime);
			vAlarm = (LinearLayout) view.findViewById(R.id.vAlarm);
			txtAlarmDate = (TextView) view.findViewById(R.id.txtAlarmDate);
			txtAlarmTime = (TextView) view.findViewById(R.id.txtAlarmTime);
			txtAlarmStatus = (TextView) view.findViewById(R.id.txtAlarmStatus);
		}
	}
}
