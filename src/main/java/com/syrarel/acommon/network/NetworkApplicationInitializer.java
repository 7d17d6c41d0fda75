/*
 * On application create, builds the network observable, which starts listening for connectivity
 * broadcasts, and hands it to the manager singleton; on terminate, the manager releases it.
 */
package com.syrarel.acommon.network;

import android.app.Application;

import com.syrarel.acommon.app.ApplicationConfig;
import com.syrarel.acommon.app.ApplicationInitializer;

public class NetworkApplicationInitializer implements ApplicationInitializer {

	@Override
	public void doCreateEvent(Application application, ApplicationConfig appConfig) {
		NetworkManager.i().init(new NetworkObservable(application));
	}

	@Override
	public void doTerminateEvent(Application application, ApplicationConfig appConfig) {
		NetworkManager.i().release();
	}

}
