/*
 * Backs the counted progress dialog with a framework ProgressDialog, forwarding message, cancel
 * listener, visibility, show and dismiss straight to it.
 */
package com.syrarel.acommon.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DefaultProgressDialog extends AbstractProgressDialog
{
    protected ProgressDialog mProgressDialog;

    public DefaultProgressDialog(Context context)
    {
        mProgressDialog = new ProgressDialog(context);
        // A touch outside does not dismiss it; a cancel, such as a back press, reaches the cancel
        // listener but does not change the show count.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void show()
    {
        show("载入中...");
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
    {
        mProgressDialog.setOnCancelListener(onCancelListener);
    }

    @Override
    public boolean isShowing()
    {
        return mProgressDialog.isShowing();
    }

    @Override
    public void setMessage(String message)
    {
        mProgressDialog.setMessage(message);
    }

    @Override
    protected void showRealProgressDialog()
    {
        mProgressDialog.show();
    }

    @Override
    protected void dismissRealProgressDialog()
    {
        mProgressDialog.dismiss();
    }
}
