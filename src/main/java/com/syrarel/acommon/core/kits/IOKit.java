package com.syrarel.acommon.core.kits;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IOKit {

	/**
	 * Closes the stream if not null, ignoring errors.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
