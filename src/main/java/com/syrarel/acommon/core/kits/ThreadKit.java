/*
 * Tells whether the current thread is the one owning the main looper.
 */
package com.syrarel.acommon.core.kits;

import android.os.Looper;

public class ThreadKit {

	public static boolean isMainThread() {

		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

}
