/*
 * Shows a centered loading dialog with a frame-animated image and replaceable text. createDialog
 * builds it from a fixed style and layout and records it in a static field, and the animation
 * starts once the window gains focus.
 */
package belveto.event.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import belveto.event.R;

public class CustomProgressDialog extends Dialog
{
	private Context context = null;
	/**
	 * Holds the most recently created dialog; onWindowFocusChanged skips all work while this is
	 * null, so only dialogs made through createDialog animate.
	 */
	private static CustomProgressDialog commProgressDialog = null;

	private int anim = 0;

	public CustomProgressDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme, int anim)
	{
		super(context, theme);
		this.anim = anim;
	}

	public static CustomProgressDialog createDialog(Context context, int anim)
	{
		commProgressDialog = new CustomProgressDialog(context, R.style.custom_progress_dialog, anim);
		commProgressDialog.setContentView(R.layout.custom_progress_dialog);
		commProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return commProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		if (commProgressDialog == null)
		{
			return;
		}

		ImageView imageView = (ImageView) findViewById(R.id.imgLoading);

		// A non-zero anim replaces the image's background. With 0, the layout's own background
		// must already be an AnimationDrawable, or the cast below fails.
		if (anim != 0)
		{
			imageView.setBackgroundResource(anim);
		}

		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	/**
	 * The title is not displayed; returns this dialog.
	 */
	public CustomProgressDialog setSubject(String strTitle)
	{
		return this;
	}

	public CustomProgressDialog setMessage(String strMessage)
	{
		// This is null until a content view is set, and in that case the message is ignored.
		TextView tvMsg = (TextView) findViewById(R.id.txtMessage);

		if (tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}

		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = false;
		// Back closes the dialog through onBackPressed and consumes the key; all other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			super.onBackPressed();
			bRet = true;
		}
		else
		{
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

}
