/*
 * Keeps one system alarm set for the logged-in user's nearest future event alarm and turns each
 * firing into a notification. updateSystemAlarm reads the user's alarms from EventAlarmDao and
 * schedules a broadcast back to this receiver that carries the event id and name. onReceive posts
 * a notification for that event and then calls updateSystemAlarm again, which chains on the next
 * alarm. The AlarmManager and the pending broadcast are static, so every call shares them.
 */
package belveto.event.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syrarel.acommon.app.manager.NotificationMgr;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.dao.EventAlarmDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.model.EventAlarm;
import belveto.event.sharedpref.LoginUser;

public class EventAlarmReceiver extends BroadcastReceiver {
	public static final String TAG = EventAlarmReceiver.class.getSimpleName();
	static AlarmManager alarmManager;
	/**
	 * Holds the last scheduled broadcast so that the next updateSystemAlarm call can cancel it
	 * before choosing again.
	 */
	static PendingIntent pi;
	/**
	 * The counter is shared by every receiver instance and starts at 1000, so the first
	 * notification id is 1001 and each later alarm gets a notification of its own.
	 */
	static AtomicInteger notificationId = new AtomicInteger(1000);

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		if (intent != null) {
			Log.d(TAG, "intent = " + intent);
			if (intent.getExtras() != null) {
				Log.d(TAG, "eventId = " + intent.getStringExtra("eventId"));
				
				sendNotification(context, intent.getStringExtra("eventId"), intent.getStringExtra("eventName"));
			}
		}

		updateSystemAlarm(context);
	}

	/**
	 * 从设定数据库读取最近的一个未来定时提醒，并设定为系统闹钟
	 * 
	 * @param context
	 */
	public static void updateSystemAlarm(Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		List<EventAlarm> eventAlarmList = EventAlarmDao.i().getAllByUserId(LoginUser.i().getUserId());

		if (pi != null) {
			alarmManager.cancel(pi);
		}
		long minAlarmTime = Long.MAX_VALUE;
		EventAlarm minEventAlarm = null;
		// Keeps the earliest alarm time that is after now and skips entries whose time is missing
		// or fails to parse. Example: with times of now minus 1h, now plus 2h and now plus 30min,
		// the chosen alarm is the one at now plus 30min.
		for (int i = 0; i < eventAlarmList.size(); i++) {
			EventAlarm eventAlarm = eventAlarmList.get(i);
			if (eventAlarm.getAlarmtime() != null) {
				Date alarmTime = CommonKit.parseDate(eventAlarm.getAlarmtime());
				if (alarmTime != null) {
					long thisTime = alarmTime.getTime();
					if (thisTime > System.currentTimeMillis()) {
						if (thisTime < minAlarmTime) {
							minAlarmTime = thisTime;
							minEventAlarm = eventAlarm;
						}
					}
				}
			}
		}

		if (minEventAlarm != null) {
			Log.d(TAG, "minEventAlarm = " + minEventAlarm.getAlarmtime());

			Intent alarmReceiver = new Intent(context, EventAlarmReceiver.class);
			alarmReceiver.putExtra("eventId", minEventAlarm.getEventId());
			alarmReceiver.putExtra("eventName", minEventAlarm.getEventname());
			// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
			// its extras, so only one alarm broadcast is pending at a time.
			pi = PendingIntent.getBroadcast(context, Const.RequestCode.EventAlarm, alarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.set(AlarmManager.RTC_WAKEUP, minAlarmTime, pi);
		}
	}

	public void sendNotification(Context context, String eventId, String eventName) {
		Intent intent = EventDetailActivity.newIntent(context, eventId, EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, 1);

		// The new notification id also serves as the request code, which gives each notification
		// its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the event id of an
		// earlier notification.
		int _notificationId = notificationId.incrementAndGet();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, _notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationMgr.sendNotification(context, _notificationId, R.drawable.logo, null, "闹钟提醒", eventName, pendingIntent);
	}
}
