/*
 * Ties ActiveAndroid's database setup to the application's initializer lifecycle. The create event
 * initializes it, with logging following the debug build flag, and in debug builds logs the CREATE
 * TABLE SQL of each registered table. The terminate event disposes it.
 */
package com.syrarel.acommon.activeandroid;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.app.ApplicationConfig;
import com.syrarel.acommon.app.ApplicationInitializer;

public class ActiveAndroidApplicationInitializer implements ApplicationInitializer
{

    @Override
    public void doCreateEvent(Application application, ApplicationConfig applicationConfig)
    {

        ActiveAndroid.initialize(application, BuildConfig.DEBUG);

        if(BuildConfig.DEBUG)
        {
            ActiveAndroidKit.printCreateTableSql();
        }
    }

    @Override
    public void doTerminateEvent(Application application, ApplicationConfig applicationConfig)
    {

        ActiveAndroid.dispose();
    }
}
