package com.syrarel.acommon.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a "×" at its right end while focused and not empty; tapping it clears the
 * text.
 */
public class ClearableEditText extends EditText
{
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Width of the tap area at the right end: the view's height, as a square. */
    private int clearWidth()
    {
        return getHeight();
    }

    private boolean showClear()
    {
        return isFocused() && isEnabled() && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (showClear())
        {
            mPaint.setColor(getCurrentHintTextColor());
            mPaint.setTextSize(getTextSize());
            float x = getScrollX() + getWidth() - clearWidth() / 2f;
            float y = getScrollY() + getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
            canvas.drawText("×", x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (showClear() && event.getX() >= getWidth() - clearWidth())
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
