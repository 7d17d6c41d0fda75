/*
 * Builds a status-bar notification from the caller's icon, texts and tap intent, then posts it
 * under the caller's id. Posting again with the same id replaces the earlier notification. On
 * Android 8.0 and later the notification goes through one shared channel, which is created on
 * first use and named after the application's label.
 */
package com.syrarel.acommon.app.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts notifications to the status bar.
 */
public class NotificationMgr
{
	private static final String CHANNEL_ID = "default";

	/**
	 * A null ticker shows the title. The notification is cancelled when tapped.
	 */
	public static void sendNotification(Context context, int notificationId, int smallIcon, String ticker,
			String title, String content, PendingIntent contentIntent)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from API 26, and a notification posted without one is not
			// shown.
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getApplicationInfo().loadLabel(context.getPackageManager()),
						NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else {
			// Before channels existed, sound, vibration and lights came from setDefaults. From API
			// 26 the channel's importance decides them.
			builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL);
		}
		builder.setSmallIcon(smallIcon)
				.setTicker(ticker != null ? ticker : title)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		nm.notify(notificationId, builder.build());
	}
}
