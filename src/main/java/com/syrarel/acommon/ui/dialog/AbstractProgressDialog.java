/*
 * Reference-counted progress dialog: each show adds one to a count and each hide takes one off.
 * The real dialog is dismissed only when the count reaches zero or hide is forced.
 */
package com.syrarel.acommon.ui.dialog;

import android.content.DialogInterface;

public abstract class AbstractProgressDialog
{

    /**
     * 显示计数
     */
    private volatile int showedCount = 0;

    public void show()
    {
        show("载入中...");
    }

    protected void show(String message)
    {
        if (isShowing())
        {
            showedCount++;
            setMessage(message);
        }
        else
        {
            showedCount++;
            setMessage(message);
            showRealProgressDialog();
        }
    }

    /**
     * 隐藏对话框（遵从计数）
     */
    public void hide()
    {
        hide(false);
    }

    /**
     * 隐藏对话框
     *
     * @param force 强制隐藏【无视计数】
     */
    public void hide(boolean force)
    {
        showedCount--;
        // Example: show, show, hide leaves the count at 1 and the dialog up, and a second hide
        // dismisses it; a hide with no show drops to -1, dismisses and resets to 0.
        if (showedCount <= 0 || force == true)
        {
            dismissRealProgressDialog();
            showedCount = 0;
        }
    }

    protected abstract void showRealProgressDialog();

    protected abstract void dismissRealProgressDialog();

    public abstract boolean isShowing();

    public abstract void setMessage(final String message);

    public abstract void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

}
