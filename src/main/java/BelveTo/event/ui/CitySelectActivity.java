/*
 * Lets the user pick a city and hands the choice back to the screen that opened it. openActivity
 * starts this screen for a result with the SelectCity request code. Each of the two city views
 * sets RESULT_OK with its Const.City value under SELECTED_CITY_ID and then closes the screen.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrarel.acommon.app.ApplicationKit;

import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;

public class CitySelectActivity extends BaseLayoutActivity {
	public static final String SELECTED_CITY_ID = "SELECTED_CITY_ID";
	public static final int SCREEN_TYPE_HOME = 1;
	public static final int SCREEN_TYPE_EDIT_LOCATION = 2;

	static public void openActivity(Activity activity, int screenType) {
		Intent intent = new Intent(activity, CitySelectActivity.class);
		intent.putExtra("SCREEN_TYPE", screenType);
		activity.startActivityForResult(intent, Const.RequestCode.SelectCity);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.city_select_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setTitle("城市选择");
		// Only these two views are registered for clicks, so they are the ids the switch in
		// doClickEvent expects.
		setOnClickListener(R.id.vCityAll);
		setOnClickListener(R.id.vCityDalian);
	}

	@Override
	protected void doClickEvent(int viewId) {
		super.doClickEvent(viewId);
		switch (viewId) {
		case R.id.vCityAll:
			Intent intent0 = new Intent();
			intent0.putExtra(SELECTED_CITY_ID, Const.City.ALL);
			setResult(RESULT_OK, intent0);
			ApplicationKit.finish(this);
			break;

		case R.id.vCityDalian:
			Intent intent1 = new Intent();
			intent1.putExtra(SELECTED_CITY_ID, Const.City.DALIAN);
			setResult(RESULT_OK, intent1);
			ApplicationKit.finish(this);
			break;

		// Any other clicked id reports RESULT_CANCELED with no data, so the caller has to check
		// the result code before reading SELECTED_CITY_ID.
		default:
			setResult(RESULT_CANCELED);
			ApplicationKit.finish(this);
			break;
		}
	}

	@Override
	protected String getScreenId() {
		return "city";
	}

}
