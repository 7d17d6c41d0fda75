package com.syrarel.acommon.core.kits;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileKit {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readTextFile(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int len; (len = in.read(buf)) != -1; out.write(buf, 0, len)) {
				;
			}
			return out.toString("UTF-8");
		} finally {
			IOKit.closeQuietly(in);
		}
	}
}
