/*
 * Adapts CustomProgressDialog to the AbstractProgressDialog contract. The constructor builds the
 * real dialog with the loading animation, the base class drives it through the showReal and
 * dismissReal hooks, and the other calls are forwarded directly.
 */
package belveto.event.common;

import android.content.Context;
import android.content.DialogInterface;

import com.syrarel.acommon.ui.dialog.AbstractProgressDialog;

import belveto.event.R;

public class CustomProgressDialogProxy extends AbstractProgressDialog
{
	protected CustomProgressDialog mProgressDialog;

	public CustomProgressDialogProxy(Context context) {
		mProgressDialog = CustomProgressDialog.createDialog(context,R.anim.loading);
	}

	@Override
	public void show() {
		// With no message given, the default text "载入中" is passed to the base class's
		// show(String).
		show("载入中");
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mProgressDialog.setOnCancelListener(onCancelListener);
	}

	@Override
	public boolean isShowing() {
		return mProgressDialog.isShowing();
	}

	@Override
	public void setMessage(String s) {
		mProgressDialog.setMessage(s);
	}

	@Override
	protected void showRealProgressDialog() {
		mProgressDialog.show();
	}

	@Override
	protected void dismissRealProgressDialog() {
		mProgressDialog.dismiss();
	}
}
