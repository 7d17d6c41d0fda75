/*
 * Edits three limits for an event and returns them as int extras: free or charged, reservation or
 * not, and an optional member cap. openActivity passes the current values in. initView links each
 * pair of radio buttons so that checking one unchecks its partner, then checks the buttons that
 * match the incoming values. Saving reads the button states and the cap field back into the same
 * three keys.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.message.MessageKit;

import java.util.ArrayList;
import java.util.List;

import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;

public class EventEditSelectLimitActivity extends BaseLayoutActivity {
	public static final String KEY_FREE = "FREE";
	public static final String KEY_RESERVE = "RESERVE";
	public static final String KEY_MEMBER_LIMIT = "MEMBER_LIMIT";
    @Override
    protected String getScreenId() {
        return "limit";
    }

	private RadioButton chxFree;
	private RadioButton chxCharge;
	private RadioButton chxNoReserve;
	private RadioButton chxReserve;
	private RadioButton chxNoMemberLimit;
	private RadioButton chxMemberLimit;
	private EditText txtMemberLimit;
	private View vMemberLimit;
	private List<CheckBox> categories = new ArrayList<>();

	public static void openActivity(Activity activity, int freeFlag, int reserveFlag, int memberLimit) {
        Intent intent = new Intent(activity, EventEditSelectLimitActivity.class);
        
        intent.putExtra(KEY_FREE, freeFlag);
        intent.putExtra(KEY_RESERVE, reserveFlag);
        intent.putExtra(KEY_MEMBER_LIMIT, memberLimit);
        
        activity.startActivityForResult(intent, Const.RequestCode.SelectLimit);
    }
	
	@Override
    public int getContentLayoutId() {
        return R.layout.event_edit_select_limit_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("限制信息");
        initView(savedInstanceState);
    }
    
    protected void initView(Bundle savedInstanceState) {
    	categories.clear();
    	
        chxFree = (RadioButton) findViewById(R.id.chxFree);
        // These pair listeners use fields that are assigned further down this method. They first
        // fire at the restore step below, which runs after every findViewById, including the one
        // for txtMemberLimit.
        chxFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) chxCharge.setChecked(false);
				
			}
		});
        chxCharge = (RadioButton) findViewById(R.id.chxCharge);
        chxCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) chxFree.setChecked(false);
				
			}
		});
        chxNoReserve = (RadioButton) findViewById(R.id.chxNoReserve);
        chxNoReserve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) chxReserve.setChecked(false);
				
			}
		});
        chxReserve = (RadioButton) findViewById(R.id.chxReserve);
        chxReserve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) chxNoReserve.setChecked(false);
				
			}
		});
        // Choosing "no limit" empties and disables the cap field, so a save then sends 0.
        chxNoMemberLimit = (RadioButton) findViewById(R.id.chxNoMemberLimit);
        chxNoMemberLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chxMemberLimit.setChecked(false);
					txtMemberLimit.setText("");
					txtMemberLimit.setEnabled(false);
				}
			}
		});
        chxMemberLimit = (RadioButton) findViewById(R.id.chxMemberLimit);
        chxMemberLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Choosing a limit enables the field, focuses it and passes it to
			// showSoftInputFromWindow. This also happens at startup when a non-zero cap is
			// restored.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chxNoMemberLimit.setChecked(false);
					txtMemberLimit.setEnabled(true);
					txtMemberLimit.requestFocus();
					showSoftInputFromWindow(txtMemberLimit);
				}
			}
		});
        txtMemberLimit = (EditText) findViewById(R.id.txtMemberLimit);
        
        setOnClickListener(R.id.vMemberLimit);
        setOnClickListener(R.id.btnSave);
        
        // A flag of 1 means free or reserved, and any other value selects charged or no
        // reservation. A cap of 0 means no limit; a cap of 30, for example, checks the limit
        // button and shows "30".
        int freeFlag = mBundle.getInt(KEY_FREE, 0);
        if (freeFlag == 1) chxFree.setChecked(true);
        else chxCharge.setChecked(true);
        
        int reserveFlag = mBundle.getInt(KEY_RESERVE, 0);
        if (reserveFlag == 1) chxReserve.setChecked(true);
        else chxNoReserve.setChecked(true);
        
        int memberLimit = mBundle.getInt(KEY_MEMBER_LIMIT, 0);
        if (memberLimit == 0) {
        	chxNoMemberLimit.setChecked(true);
        } else {
        	chxMemberLimit.setChecked(true);
        	txtMemberLimit.setText(String.valueOf(memberLimit));
        }

    }

    @Override
	protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.btnSave:
            	StringBuilder selectedCategories = new StringBuilder();
                for (CheckBox category : categories) {
                	
                    if (category.isChecked()) {
                        if (selectedCategories.length() > 0) selectedCategories.append(",");
                        selectedCategories.append(category.getTag());
                    }
                }
                
            	Intent intent = new Intent();

        		// Free is saved as 1 only when the free button is checked, and otherwise as 0.
        		if (chxFree.isChecked()) intent.putExtra(KEY_FREE, 1);
        		else intent.putExtra(KEY_FREE, 0);

        		// Reserve is saved as 0 only when "no reserve" is checked, and as 1 in every other
        		// case.
        		if (chxNoReserve.isChecked()) intent.putExtra(KEY_RESERVE, 0);
        		else intent.putExtra(KEY_RESERVE, 1);

                // Empty text is saved as 0, which means no limit, and typing "0" gives the same
                // result. Integer.valueOf raises NumberFormatException for text that is not a
                // decimal int.
                String memberLimit = txtMemberLimit.getText().toString();
                if (StringKit.isEmpty(memberLimit)) {
                	intent.putExtra(KEY_MEMBER_LIMIT, 0);
                } else {
                	intent.putExtra(KEY_MEMBER_LIMIT, Integer.valueOf(memberLimit).intValue());
                }
                setResult(Activity.RESULT_OK, intent);
                
                MessageKit.showToast(this, R.string.msg_already_saved);
                ApplicationKit.finish(this);
                break;
                
            // Tapping the row checks the limit button, which runs its listener to enable the field
            // and focus it.
            case R.id.vMemberLimit:
            	chxMemberLimit.setChecked(true);
            	break;
                
            default:
                break;
        }
	}

}
