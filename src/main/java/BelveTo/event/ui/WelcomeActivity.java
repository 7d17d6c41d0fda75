/*
 * Shows a splash layout, then after two seconds on the main thread calls initApplication. On
 * success it opens HomeActivity with a fade and finishes; otherwise it only finishes.
 * doDestroyEvent clears the handler, so a screen left early never runs the delayed step.
 */
package belveto.event.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.app.WaApplication;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.common.BaseActivity;

/**
 * 欢迎主界面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Kept as a field so doDestroyEvent can remove the delayed task posted in doCreateEvent.
	 */
	private Handler handler;

	@Override
	protected String getScreenId() {
		return "welcome";
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.welcome;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		
		handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			public void run() {
				EventApplication application = (EventApplication) WaApplication
						.i();
				// Initialization runs inside the delayed task, so it happens on the main looper
				// after the splash has shown for the full delay.
				if (application.initApplication()) {
					Intent intent = new Intent(WelcomeActivity.this,
							HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					ApplicationKit.finish(WelcomeActivity.this);
				}else {
					finish();
				}
				
			}
		}, 2000);
	}

	@Override
	protected void doDestroyEvent() {
		super.doDestroyEvent();
		// Left before its time is up (back), the screen opens nothing.
		handler.removeCallbacksAndMessages(null);
	}

}
