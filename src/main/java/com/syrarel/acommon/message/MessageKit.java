/*
 * Formats string resources with MessageFormat and shows the result as a short toast, skipping the
 * toast when the message comes out empty.
 */
package com.syrarel.acommon.message;

import android.content.Context;
import android.widget.Toast;

import com.syrarel.acommon.core.kits.StringKit;

import java.text.MessageFormat;

public class MessageKit {
	
	public static String getMessage(Context context, int resId, Object... args) {
		String message = context.getString(resId);
		// For example, a resource "Saved {0} items" with the argument 3 formats to "Saved 3
		// items".
		return message == null || "".equals(message) ? "" : MessageFormat.format(message, args);
	}
	
	
	public static void showToast(Context context, int resId, Object... args) {
		String message = getMessage(context, resId, args);
		if (StringKit.isNotEmpty(message)) {
			showToast(context, message);
		}
	}
	
	
	public static void showToast(Context context, String msg) {
		if (StringKit.isNotEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
