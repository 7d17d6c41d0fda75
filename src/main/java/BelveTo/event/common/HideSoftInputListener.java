package belveto.event.common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the keyboard for the focused view on any touch. It returns false so the touched view
 * still handles the event, and it needs an Activity context.
 */
public class HideSoftInputListener implements View.OnTouchListener 
{
	Context context = null;
	public HideSoftInputListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = ((Activity) context).getCurrentFocus();
        if (focusView != null) 
        {
        	imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
         return false;
	}

}
