/*
 * Base Application that starts up in a fixed order. It records the static instance, builds the
 * ApplicationConfig with storage paths and screen size, calls the beforeCreateEvent hook, then
 * doCreateEvent. By default doCreateEvent runs each registered ApplicationInitializer's create
 * event in registration order. onCreate and onTerminate are final, so subclasses customize only
 * through the hooks and registerApplicationInitializer. On termination the subclass hook runs
 * first, and the initializers' terminate events still run if it throws.
 */
package com.syrarel.acommon.app;

import android.app.Application;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WaApplication extends Application
{

	// ------------------------------------初始化
	protected static WaApplication instance = null;

	/**
	 * Returns the instance cast to whatever type the caller assigns it to; it is null until
	 * onCreate has run.
	 */
	public static <T> T i()
	{
		return (T) instance;
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		instance = this;

		initAppConfig();

		beforeCreateEvent();

		doCreateEvent();
	}

	/**
	 * Returns true when every initializer completes or none are registered.
	 */
	public boolean initApplication()
	{
		try
		{
			// An exception from one initializer ends the loop for the rest and returns false.
			if(mAppInitList != null)
			{
				for (ApplicationInitializer appInit : mAppInitList)
				{
					appInit.doCreateEvent(this, mAppConfig);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public List<ApplicationInitializer> mAppInitList = null;
	/**
	 * For the default doCreateEvent to reach an initializer, it must be registered before that
	 * point, for example in beforeCreateEvent.
	 */
	protected void registerApplicationInitializer(ApplicationInitializer applicationInitializer){
		if(mAppInitList==null)
			mAppInitList = new ArrayList<ApplicationInitializer>();
		mAppInitList.add(applicationInitializer);
	}

	/**
	 * 前置初始化事件
	 */
	protected void beforeCreateEvent()
	{

	}

	/**
	 * 执行初始化事件
	 */
	protected void doCreateEvent()
	{
		initApplication();
	}

	// ------------------------------------业务代码
	private ApplicationConfig mAppConfig;

	public ApplicationConfig getAppConfig()
	{
		return mAppConfig;
	}

	/**
	 * 初始化应用程序配置信息参数
	 */
	
	private void initAppConfig()
	{
		mAppConfig = new ApplicationConfig();
		mAppConfig.setAppDir(getAppFilesDir(null));
		mAppConfig.setCacheDir(getAppCacheDir());
		mAppConfig.setPictureDir(getAppFilesDir(Environment.DIRECTORY_PICTURES));
		mAppConfig.setVoiceDir(getAppFilesDir(Environment.DIRECTORY_MUSIC));
		mAppConfig.setVideoDir(getAppFilesDir(Environment.DIRECTORY_MOVIES));
		mAppConfig.setDownloadDir(getAppFilesDir(Environment.DIRECTORY_DOWNLOADS));
		
		//获取分辨率
		WindowManager winmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Point point = new Point();
        winmanager.getDefaultDisplay().getSize(point);
         mAppConfig.setScreenWidth(point.x);   
         mAppConfig.setScreenHeight(point.y);
	}

	/**
	 * Prefers the app's external files directory, or a standard subfolder of it such as Pictures,
	 * creating it if absent. When external storage returns null, it uses the same subfolder under
	 * the internal files directory. With no subfolder it uses that internal directory itself.
	 */
	private String getAppFilesDir(String childDir)
	{
		String result = "";
		File appFilesDir = getExternalFilesDir(childDir);
		if (appFilesDir != null) {
			if (!appFilesDir.exists()) {
				appFilesDir.mkdirs();
			}
			result = appFilesDir.getAbsolutePath();
		}
		else {
			if (childDir == null) {
				result = getFilesDir().getAbsolutePath();
			}
			else {
				appFilesDir = new File(getFilesDir(), childDir);
				if (!appFilesDir.exists()) {
					appFilesDir.mkdirs();
				}
				result = appFilesDir.getAbsolutePath();
			}
		}

		return result;
	}

	/**
	 * When no external cache directory is available, it falls back to the internal files directory
	 * rather than the internal cache directory.
	 */
	private String getAppCacheDir()
	{
		String result = "";
		File appCacheDir = getExternalCacheDir();
		if (appCacheDir != null) {
			if (!appCacheDir.exists()) {
				appCacheDir.mkdirs();
			}
			result = appCacheDir.getAbsolutePath();
		}
		else {
			appCacheDir = getFilesDir();
			if (!appCacheDir.exists()) {
				appCacheDir.mkdirs();
			}
			result = appCacheDir.getAbsolutePath();
		}
		return result;
	}

	// ------------------------------------析构
	@Override
	public final void onTerminate()
	{
		super.onTerminate();

		try {
			// 执行析构代码
			doTerminateEvent();
		}
		finally {
			if (mAppInitList != null)
			{
				for (ApplicationInitializer appInit : mAppInitList)
				{
					appInit.doTerminateEvent(this, mAppConfig);
				}
			}
		}

	}

	protected void doTerminateEvent()
	{

	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
}
