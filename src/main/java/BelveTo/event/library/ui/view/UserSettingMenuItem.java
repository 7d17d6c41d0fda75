/*
 * Provides a settings-list row as a compound LinearLayout: a left icon, a label, a value on the
 * right and a right icon, all inflated from one layout into this view. Every constructor routes to
 * init, which inflates the layout, looks up the four child views and then applies the XML
 * attributes when any are given. A row created in code with no attributes keeps the layout's
 * defaults. setRightValue changes the right-hand text at runtime and also makes it visible.
 */
package belveto.event.library.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belveto.event.library.R;

/**
 * 个人中心设置列表item控件
 */
public class UserSettingMenuItem extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView mLeftIconDrawable;
    private ImageView mRightIconDrawable;
    private TextView mLeftLabel;
    private TextView mRightValue;

    public UserSettingMenuItem(Context context) {
        super(context);
        init(context, null);
    }

    public UserSettingMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserSettingMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserSettingMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        /* 添加UI */
        LayoutInflater.from(mContext).inflate(R.layout.user_setting_menu_item, this);

        mLeftIconDrawable = (ImageView) findViewById(R.id.iv_left_icon);
        mRightIconDrawable = (ImageView) findViewById(R.id.iv_right_icon);
        mLeftLabel = (TextView) findViewById(R.id.tv_left_label);
        mRightValue = (TextView) findViewById(R.id.tv_right_value);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserSettingMenuItem);

            // The left icon defaults to 0, so it is hidden unless the attribute is set.
            int leftIconDrawable = ta.getResourceId(R.styleable.UserSettingMenuItem_leftIconDrawable, 0);
            if (leftIconDrawable == 0) {
                mLeftIconDrawable.setVisibility(View.GONE);
            } else {
                mLeftIconDrawable.setImageResource(leftIconDrawable);
            }

            mLeftLabel.setText(ta.getString(R.styleable.UserSettingMenuItem_leftLabelText));
            mRightValue.setText(ta.getString(R.styleable.UserSettingMenuItem_rightLabelText));


            // The right icon defaults to the arrow drawable, so it is hidden only when the
            // attribute is given and resolves to 0.
            int rightIconDrawable = ta.getResourceId(R.styleable.UserSettingMenuItem_rightIconDrawable, R.drawable.icon_detail_arrow);
            if (rightIconDrawable == 0) {
                mRightIconDrawable.setVisibility(View.GONE);
            } else {
                mRightIconDrawable.setImageResource(rightIconDrawable);
            }
            // Returns the TypedArray once all values are read; nothing may read from ta after
            // this.
            ta.recycle();




        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Also forces the value visible, so text set here shows even if the layout started with it
     * hidden.
     */
    public void setRightValue(String value) {
        mRightValue.setText(value);
        mRightValue.setVisibility(View.VISIBLE);
    }
}
