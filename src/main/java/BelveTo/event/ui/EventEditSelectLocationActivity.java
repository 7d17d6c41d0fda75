/*
 * Edits whether an event is online and, for offline events, its city and address text, then
 * returns these as extras. openActivity passes the current values in. initView links the two radio
 * buttons so that choosing online disables the city and detail fields, then restores the incoming
 * state. Tapping the city row opens CitySelectActivity, and its result updates selectedCity and
 * the city name shown. Saving requires a non-blank address only when the event is offline.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.widget.GBKByteLengthFilter;

import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.logic.CityLogic;

public class EventEditSelectLocationActivity extends BaseLayoutActivity {
	public static final String KEY_ONLINE = "ONLINE";
	public static final String KEY_CITY = "CITY";
	public static final String KEY_LOCATION_DETAIL = "LOCATION_DETAIL";
	
    @Override
    protected String getScreenId() {
        return "location";
    }

	private RadioButton chxOnlineEvent;
	private RadioButton chxOfflineEvent;
	private TextView txtEventCity;
	private EditText txtEventLocationDetail;
	/**
	 * The city id starts at 1, is replaced by the incoming extra and by any city chosen on screen,
	 * and is sent on save even for online events.
	 */
	private int selectedCity = 1;
	
	public static void openActivity(Activity activity, int onlineFlag, int cityId, String locationDetail) {
        Intent intent = new Intent(activity, EventEditSelectLocationActivity.class);
        
        intent.putExtra(KEY_ONLINE, onlineFlag);
        intent.putExtra(KEY_CITY, cityId);
        intent.putExtra(KEY_LOCATION_DETAIL, locationDetail);
        
        activity.startActivityForResult(intent, Const.RequestCode.SelectLocation);
    }
	
	@Override
    public int getContentLayoutId() {
        return R.layout.event_edit_select_location_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("活动地点");
        initView(savedInstanceState);
    }
    
    protected void initView(Bundle savedInstanceState) {
        chxOnlineEvent = (RadioButton) findViewById(R.id.chxOnlineEvent);
        // Both listeners use the text fields that are looked up further down. They first fire at
        // the restore step, which comes after those lookups.
        chxOnlineEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					txtEventCity.setEnabled(false);
					txtEventLocationDetail.setEnabled(false);
					chxOfflineEvent.setChecked(false);
				}
			}
		});
        chxOfflineEvent = (RadioButton) findViewById(R.id.chxOfflineEvent);
        chxOfflineEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					txtEventCity.setEnabled(true);
					txtEventLocationDetail.setEnabled(true);
					chxOnlineEvent.setChecked(false);
				}
				
			}
		});
        setOnClickListener(R.id.vEventCity);
        txtEventCity = (TextView) findViewById(R.id.txtEventCity);
        txtEventLocationDetail = (EditText) findViewById(R.id.txtEventLocationDetail);
        // GBKByteLengthFilter with 80 caps what can be typed into the address field.
        txtEventLocationDetail.setFilters(new InputFilter[]{new GBKByteLengthFilter(80)});
        
        setOnClickListener(R.id.btnSave);
        
        // The screen opens with online checked for a KEY_ONLINE extra of 1, else offline.
        if (mBundle.getInt(KEY_ONLINE, 0) == 1) chxOnlineEvent.setChecked(true);
        else chxOfflineEvent.setChecked(true);
        // A missing city extra falls back to id 1, the same default as selectedCity.
        int city = mBundle.getInt(KEY_CITY, 1);
        selectedCity = city;
        String locationDetail = mBundle.getString(KEY_LOCATION_DETAIL);
        
        // The first name comes from CityLogic, but after a selection the name is read from
        // Const.City.Name by index, so any returned id must be a valid index into that array.
        txtEventCity.setText(CityLogic.i().getCityName(city));
        txtEventLocationDetail.setText(locationDetail);

    }

    @Override
	protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.btnSave:
            	String locationDetail = txtEventLocationDetail.getText().toString();
            	
            	// Online events skip this check, so their address text is saved as it stands, even
            	// when empty.
            	if (chxOfflineEvent.isChecked()) {
	                if (StringKit.isBlank(locationDetail)) {
	                	MessageKit.showToast(this, R.string.msg_please_input, "地点");
	                	return;
	                }
                }
            	Intent intent = new Intent();
            	if (chxOnlineEvent.isChecked()) intent.putExtra(KEY_ONLINE, 1);
            	else intent.putExtra(KEY_ONLINE, 0);
            	intent.putExtra(KEY_CITY, selectedCity);
            	intent.putExtra(KEY_LOCATION_DETAIL, locationDetail);
            	
            	setResult(Activity.RESULT_OK, intent);
            	
            	MessageKit.showToast(this, R.string.msg_already_saved);
            	ApplicationKit.finish(this);
                break;
                
            case R.id.vEventCity:
            	CitySelectActivity.openActivity(this, CitySelectActivity.SCREEN_TYPE_EDIT_LOCATION);
            	break;
                
            default:
                break;
        }
	}

	protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == Const.RequestCode.SelectCity) {
            // A result without SELECTED_CITY_ID falls back to city 1.
            selectedCity = data.getIntExtra("SELECTED_CITY_ID", 1);

            txtEventCity.setText(Const.City.Name[selectedCity]);
        }
    }
}
