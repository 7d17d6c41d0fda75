/*
 * Click listener that drops clicks arriving too soon after the last accepted one and passes the
 * rest to doClickEvent.
 */
package com.syrarel.acommon.ui.widget;

import android.view.View;

public abstract class BaseOnClickListener implements View.OnClickListener
{
    // 默认1秒
    public static final int DEFAULT_MIN_CLICK_DELAY_TIME = 1000;
    // 最小点击间隔毫秒数
    private long minClickDelayTime = DEFAULT_MIN_CLICK_DELAY_TIME;
    //上一次点击毫秒数
    private long lastClickTime = 0;

    /**
     * 构造函数
     *
     * @param minClickDelayTime 最小点击间隔毫秒数
     */
    public BaseOnClickListener(final long minClickDelayTime)
    {
        this.minClickDelayTime = minClickDelayTime;
    }

    public BaseOnClickListener()
    {
        this(DEFAULT_MIN_CLICK_DELAY_TIME);
    }

    @Override
    public void onClick(View v)
    {
        long currentTime = System.currentTimeMillis();
        // Strictly greater: with the default 1000 ms, clicks at 5000, 5800 and 6001 ms run, are
        // dropped, and run; dropped clicks do not move lastClickTime.
        if (currentTime - lastClickTime > minClickDelayTime)
        {
            lastClickTime = currentTime;
            doClickEvent(v);
        }
    }

    /**
     * 实际点击事件
     *
     * @param v
     */
    public abstract void doClickEvent(View v);
}
