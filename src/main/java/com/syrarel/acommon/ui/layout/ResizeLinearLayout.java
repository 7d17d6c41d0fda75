/*
 * Passes each size change on to one optional listener after LinearLayout has handled it. Setting a
 * new listener replaces the old one, and setting null stops the reports.
 */
package com.syrarel.acommon.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes (e.g. when the soft keyboard opens) to a listener.
 */
public class ResizeLinearLayout extends LinearLayout
{
    private OnResizeListener mListener;

    public ResizeLinearLayout(Context context)
    {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener)
    {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // No report is made until setOnResizeListener has been given a listener.
        if (mListener != null)
        {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
