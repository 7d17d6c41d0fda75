/*
 * Builds a transparent popup holding six colour views and sends every tap on them to the one click
 * listener the caller supplies. The constructor inflates the layout, sizes the window to its
 * content, lets outside taps close it, and then attaches the listener to each colour view.
 * showPopupWindow is a toggle: it shows the popup over the anchor when hidden and dismisses it
 * when shown.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrarel.acommon.core.kits.DensityKit;

import belveto.event.R;

public class EventEditColorPopupWindow extends PopupWindow {
    private Context mContext;
    private View contentView;
    private View.OnClickListener onClickListener;


    public EventEditColorPopupWindow(Activity context, View.OnClickListener onClickListener) {
        mContext = context;  
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        contentView = inflater.inflate(R.layout.event_edit_color_popup_window, null);  
        int h = context.getWindowManager().getDefaultDisplay().getHeight();  
        int w = context.getWindowManager().getDefaultDisplay().getWidth();  
        // 设置弹出窗体的View  
        this.setContentView(contentView);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体可点击  
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态  
        this.update();  
        // 实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(0000000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
  
        // The listener must be stored before the setClickable calls below, because setClickable
        // reads this field rather than taking the listener as an argument.
        this.onClickListener = onClickListener;
        setClickable(R.id.vColorViolet);  
        setClickable(R.id.vColorBlue);  
        setClickable(R.id.vColorGreen);  
        setClickable(R.id.vColorYellow);
        setClickable(R.id.vColorRed);  
        setClickable(R.id.vColorBlack); 
    }  
  
    /**
     * Looks the id up in the inflated content only; an id missing from the layout gives a null
     * view and a NullPointerException here.
     */
    private void setClickable(int id) {
        View v = contentView.findViewById(id);  
        v.setOnClickListener(onClickListener);
    }  
     
    public void showPopupWindow(View parent) {
	    if (!this.isShowing()) {
	        // showAsDropDown places the popup below the anchor's bottom edge, so subtracting the
	        // anchor height moves it up to the anchor's top, and the DensityKit value derived from
	        // 120 lifts it further.
	        int height = -parent.getHeight() - DensityKit.px2dip(mContext, 120);
	        this.showAsDropDown(parent, 0, height);
	    } else {
	        this.dismiss();
	    }
	}
}
