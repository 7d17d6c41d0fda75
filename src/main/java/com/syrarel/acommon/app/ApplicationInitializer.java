/*
 * Contract for modules set up alongside the application. doCreateEvent runs during the create
 * phase and doTerminateEvent during termination, and both receive the shared config.
 */
package com.syrarel.acommon.app;

import android.app.Application;

public interface ApplicationInitializer
{
	/**
	 * Application 创建事件时触发
	 */
	abstract void doCreateEvent(Application application, ApplicationConfig applicationConfig);

	/**
	 * Application 析构事件时触发
	 */
	abstract void doTerminateEvent(Application application, ApplicationConfig applicationConfig);
}
