package com.syrarel.acommon.core.kits;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest and encoding helpers.
 */
public class CodecKit {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The file's bytes in Base64 (no line breaks), or null when the file cannot be read.
	 */
	public static String toBase64FromFile(String path) {
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			for (int len; off < data.length && (len = in.read(data, off, data.length - off)) != -1; off += len) {
				;
			}
			return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		} finally {
			IOKit.closeQuietly(in);
		}
	}
}
