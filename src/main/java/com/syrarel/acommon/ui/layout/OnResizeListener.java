/*
 * Callback receiving a view's new and previous width and height.
 */
package com.syrarel.acommon.ui.layout;

public interface OnResizeListener
{
    public void onSizeChanged(int w, int h, int oldw, int oldh);
}
