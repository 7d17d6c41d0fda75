/*
 * Converts with the display density. Adding 0.5 before the int cast rounds positive values: 3 dp
 * at density 1.5 is 4.5, plus 0.5 gives 5.
 */
package com.syrarel.acommon.core.kits;

import android.content.Context;

/**
 * dp / sp / px conversions, rounded to the nearest pixel.
 */
public class DensityKit {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity also includes the user's font-size setting.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
}
