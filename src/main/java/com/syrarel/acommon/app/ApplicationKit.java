package com.syrarel.acommon.app;

import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were created, and ends screens or the whole program.
 */
public class ApplicationKit
{
	private static final List<Activity> activityList = new ArrayList<Activity>();

	private static long lastBackPressedTime = 0;

	public static synchronized void addActivity(Activity activity)
	{
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static synchronized void removeActivity(Activity activity)
	{
		activityList.remove(activity);
	}

	/**
	 * A copy in creation order; the last one is the top screen.
	 */
	public static synchronized List<Activity> getActivityList()
	{
		return new ArrayList<Activity>(activityList);
	}

	/**
	 * 关闭一个画面
	 */
	public static void finish(Activity activity)
	{
		if (activity == null) {
			return;
		}
		removeActivity(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭所有画面，从最上层开始
	 */
	public static void finishAllActivities()
	{
		List<Activity> list = getActivityList();
		for (int i = list.size() - 1; i >= 0; i--) {
			finish(list.get(i));
		}
	}

	/**
	 * 结束进程
	 */
	public static void finishApplication()
	{
		Process.killProcess(Process.myPid());
	}

	/**
	 * True when this press follows the previous one within intervalMillis; otherwise the press is
	 * remembered and false is returned.
	 */
	public static synchronized boolean isBackPressedTwice(long intervalMillis)
	{
		long now = SystemClock.elapsedRealtime();
		if (lastBackPressedTime != 0 && now - lastBackPressedTime <= intervalMillis) {
			lastBackPressedTime = 0;
			return true;
		}
		lastBackPressedTime = now;
		return false;
	}

	/**
	 * Absolute path of a temporary file with the given name in the application's cache directory.
	 */
	public static String makeTempPath(String fileName)
	{
		WaApplication app = WaApplication.i();
		File dir = new File(app.getAppConfig().getCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}
