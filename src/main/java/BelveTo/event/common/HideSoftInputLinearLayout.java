package belveto.event.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Linear layout that closes the soft keyboard on touches outside the focused view, and reports
 * keyboard show or hide by comparing its bottom edge with the largest bottom seen so far.
 */
public class HideSoftInputLinearLayout extends LinearLayout {
    
    public static final byte KEYBOARD_STATE_HIDE = 0;
    public static final byte KEYBOARD_STATE_SHOW = 1;

    public interface KeyBoardStateChangerListener{
        void onKeyBoardStateChange(byte state);
    }

    
    private KeyBoardStateChangerListener mListener = null;
    Context mContext = null;
    private boolean inited = false;
    private boolean mKeyboardShowed = false;
    private int initHeight = 0;

    public HideSoftInputLinearLayout(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
    }

    public HideSoftInputLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            setFocusable(true);
    }

    /**
     * The context is cast to Activity, so this layout needs an Activity context. The event is
     * always passed on to the superclass, so touches still reach children.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = ((Activity) mContext).getCurrentFocus();
        if (focusView != null) {
            float clickX = ev.getRawX();
            float clickY = ev.getRawY();
            
            int[] loc = new int[2];
            focusView.getLocationOnScreen(loc);
            if (clickX < loc[0] || clickX > loc[0] + focusView.getWidth() ||
                  clickY < loc[1] || clickY > loc[1] + focusView.getHeight()) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
             }
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    protected void onLayout  (boolean changed, int l, int t, int r,  int b) 
    {
    	 super.onLayout(changed, l, t, r, b);    	 
    	 if (!inited)
    	 {
    		 inited = true;     		 
    		 // The first layout pass only records the baseline bottom.
    		 initHeight = b;
    	 }
    	 else
    	 {    		 
    		 // The baseline only grows. A smaller bottom counts as the keyboard being shown, e.g.
    		 // baseline 1200 and b 700 reports SHOW on every such pass. Without a listener, no
    		 // state is recorded.
    		 initHeight = initHeight<b?b:initHeight;
    		 
    		 if (initHeight > b) 
    		 {
    			 if (mListener != null)
    			 {
    				mKeyboardShowed = true;
    				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
    			 }
    		 } 
    		 else if (mKeyboardShowed && mListener != null)
    		 {
    			mKeyboardShowed = false;
    			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
    		 }
    	 }
    }
    
    public void SetOnKeyBoardStateChangerListener(KeyBoardStateChangerListener listener)
    {
    	mListener = listener;
    }
    

}
