/*
 * Lets the user pick up to three event categories from eight check boxes and returns them as an
 * activity result. openActivity packs the caller's current category ids into one comma-separated
 * extra, and initView builds the box list, tags each box with its category value and checks the
 * boxes named in that extra. Clicks on seven of the boxes reach doClickEvent and then setCheckbox,
 * which enforces the limit of three. The "other" box works differently: while it is checked, all
 * the other boxes are cleared and disabled. Saving walks the list in order and writes the first
 * three checked values into three separate int extras.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.message.MessageKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belveto.event.R;
import belveto.event.common.Const;
import belveto.event.common.ui.BaseLayoutActivity;

public class EventEditSelectCategoryActivity extends BaseLayoutActivity {
	/**
	 * The input travels as one string under KEY_SELECTED_CATEGORIES, while the result uses the
	 * three numbered keys, each holding an int.
	 */
	public static final String KEY_SELECTED_CATEGORIES = "SELECTED_CATEGORIES";
	public static final String KEY_SELECTED_CATEGORY1 = "SELECTED_CATEGORY1";
    public static final String KEY_SELECTED_CATEGORY2 = "SELECTED_CATEGORY2";
    public static final String KEY_SELECTED_CATEGORY3 = "SELECTED_CATEGORY3";
    @Override
    protected String getScreenId() {
        return "selectcategory";
    }

	private CheckBox chxBusinessArea;
	private CheckBox chxParentChild;
	private CheckBox chxPublic;
	private CheckBox chxCulture;
	private CheckBox chxLive;
	private CheckBox chxOutdoors;
	private CheckBox chxOnline;
	private CheckBox chxOther;
	/**
	 * The order in which initView adds boxes decides which checked box becomes CATEGORY1,
	 * CATEGORY2 or CATEGORY3 on save.
	 */
	private List<CheckBox> categories = new ArrayList<CheckBox>();

	public static void openActivity(Activity activity, int category1, int category2, int category3) {
        Intent intent = new Intent(activity, EventEditSelectCategoryActivity.class);
        
        // Values of zero or less mark empty slots and are skipped. For example, (3, 0, 5) builds
        // ",3,5", and substring(1) drops the leading comma to give "3,5".
        StringBuilder sb = new StringBuilder();
        if (category1 > 0) sb.append(",").append(category1);
        if (category2 > 0) sb.append(",").append(category2);
        if (category3 > 0) sb.append(",").append(category3);
        if (sb.length() > 0) {
            intent.putExtra(KEY_SELECTED_CATEGORIES, sb.substring(1));
        } else {
            intent.putExtra(KEY_SELECTED_CATEGORIES, "");
        }

        activity.startActivityForResult(intent, Const.RequestCode.SelectCategory);
    }
	
	@Override
    public int getContentLayoutId() {
        return R.layout.event_edit_select_category_activity;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTitle("分类设定");
        initView(savedInstanceState);
    }
    
    protected void initView(Bundle savedInstanceState) {
    	// Clearing first keeps a repeated initView from adding every box to the list twice.
    	categories.clear();
    	
        chxBusinessArea = (CheckBox) findViewById(R.id.chxBusinessArea);
        chxBusinessArea.setTag(Const.Category.BusinessArea.getValue());
        chxBusinessArea.setOnClickListener(this);
        categories.add(chxBusinessArea);
        chxParentChild = (CheckBox) findViewById(R.id.chxParentChild);
        chxParentChild.setTag(Const.Category.ParentChild.getValue());
        chxParentChild.setOnClickListener(this);
        categories.add(chxParentChild);
        chxPublic = (CheckBox) findViewById(R.id.chxPublic);
        chxPublic.setTag(Const.Category.Public.getValue());
        chxPublic.setOnClickListener(this);
        categories.add(chxPublic);
        chxCulture = (CheckBox) findViewById(R.id.chxCulture);
        chxCulture.setTag(Const.Category.Culture.getValue());
        chxCulture.setOnClickListener(this);
        categories.add(chxCulture);
        chxLive = (CheckBox) findViewById(R.id.chxLive);
        chxLive.setTag(Const.Category.Live.getValue());
        chxLive.setOnClickListener(this);
        categories.add(chxLive);
        chxOutdoors = (CheckBox) findViewById(R.id.chxOutdoors);
        chxOutdoors.setTag(Const.Category.Outdoors.getValue());
        chxOutdoors.setOnClickListener(this);
        categories.add(chxOutdoors);
        chxOnline = (CheckBox) findViewById(R.id.chxOnline);
        chxOnline.setTag(Const.Category.Online.getValue());
        chxOnline.setOnClickListener(this);
        categories.add(chxOnline);
        chxOther = (CheckBox) findViewById(R.id.chxOther);
        chxOther.setTag(Const.Category.Other.getValue());
        // This box gets a checked-change listener instead of the shared click handler, so it never
        // goes through setCheckbox. The listener also fires on the programmatic setChecked during
        // restore, so restoring "other" clears any boxes already restored.
        chxOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (CheckBox category : categories) {
                        // The loop skips the "other" box itself so that it keeps the state that
                        // triggered the listener.
                        if (category.getId() == R.id.chxOther) continue;
                        category.setChecked(false);
                        category.setEnabled(false);
                    }
                } else {
                    for (CheckBox category : categories) {
                        if (category.getId() == R.id.chxOther) continue;
                        category.setEnabled(true);
                    }
                }
            }
        });
        categories.add(chxOther);
        
        setOnClickListener(R.id.btnSave);
        
        // An empty extra splits to [""], which matches no box. "3,5" splits to ["3","5"], and each
        // box is checked when its value in decimal form is in that list.
        List<String> selectedCategoryList = Arrays.asList(mBundle.getString(KEY_SELECTED_CATEGORIES).split(","));
        chxBusinessArea.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.BusinessArea.getValue())));
        chxParentChild.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.ParentChild.getValue())));
        chxPublic.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Public.getValue())));
        chxCulture.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Culture.getValue())));
        chxLive.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Live.getValue())));
        chxOutdoors.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Outdoors.getValue())));
        chxOnline.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Online.getValue())));
        chxOther.setChecked(selectedCategoryList.contains(String.valueOf(Const.Category.Other.getValue())));
    }

    /**
     * The "other" box has no case here because it was never given this click listener. btnSave
     * reaches this method through the registration in initView.
     */
    @Override
	protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id) {
            case R.id.chxBusinessArea:
            	setCheckbox(R.id.chxBusinessArea);
                break;
           
            case R.id.chxParentChild:
            	setCheckbox(R.id.chxParentChild);
            	break;
            	  
            case R.id.chxPublic:
            	setCheckbox(R.id.chxPublic);
            	break;
            
            case R.id.chxCulture:
            	setCheckbox(R.id.chxCulture);
            	break;
            
            case R.id.chxLive:
            	setCheckbox(R.id.chxLive);
            	break;
                
            case R.id.chxOutdoors:
            	setCheckbox(R.id.chxOutdoors);
            	break;
            
            case R.id.chxOnline:
            	setCheckbox(R.id.chxOnline);
            	break;
                
            case R.id.btnSave:
                Intent intent = new Intent();
                int count = 0;
                StringBuilder selectedCategories = new StringBuilder();
                // Boxes are scanned in list order, and any checked box after the third is not
                // written. For example, if Public and Live are checked, CATEGORY1 and CATEGORY2
                // get their tags and CATEGORY3 is left out.
                for (CheckBox category : categories) {
                	
                    if (category.isChecked()) {
                        count ++;
                        // The tag holds getValue() from initView, and toString followed by
                        // Integer.valueOf turns it back into an int for the extra.
                        if (count == 1) intent.putExtra(KEY_SELECTED_CATEGORY1, Integer.valueOf(category.getTag().toString()));
                        if (count == 2) intent.putExtra(KEY_SELECTED_CATEGORY2, Integer.valueOf(category.getTag().toString()));
                        if (count == 3) intent.putExtra(KEY_SELECTED_CATEGORY3, Integer.valueOf(category.getTag().toString()));
                    }
                }
                // With nothing checked, a toast appears and the method returns early, so no result
                // is set and the screen stays open.
                if (count == 0) {
                	MessageKit.showToast(this, R.string.msg_please_select, "分类");
                	return;
                }
                
                setResult(Activity.RESULT_OK, intent);
                
                MessageKit.showToast(this, R.string.msg_already_saved);
                ApplicationKit.finish(this);
                break;
        }
	}

    // Keeps at most three categories checked; the clicked box has already toggled itself
    private void setCheckbox(int id) {
    	// count holds the checked boxes other than the clicked one. If the clicked box has just
    	// been unchecked, the method returns at once with nothing to enforce.
    	int count = 0;
    	CheckBox chx = null;
        for (CheckBox category : categories) {
        	if (category.getId() != id) {
        		if (category.isChecked()) count ++;
        	} else {
        		if (category.isChecked())
        			chx = category;
        		else
        			return;
        	}
        }
        // If three other boxes are already checked, a fourth check is undone, which leaves exactly
        // three checked, and a toast explains why.
        if (count < 3) {
        	if (chx != null) chx.setChecked(true);
        } else {
        	if (chx != null) chx.setChecked(false);
        	MessageKit.showToast(this, "最多选择三个分类");
        }
    }
}
