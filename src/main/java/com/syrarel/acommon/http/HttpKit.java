/*
 * Downloads a URL into a cache directory under the MD5 of the URL, and returns the cached file
 * without any network access if it already exists. Only an HTTP 200 response writes the body; any
 * other response code or any thrown exception yields null.
 */
package com.syrarel.acommon.http;

import android.util.Log;

import com.syrarel.acommon.core.kits.CodecKit;
import com.syrarel.acommon.core.kits.IOKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpKit {

	/**
	 * 文件是否存在问题不管
	 */
	public static File download(String url, File cacheDir) {
		// The same URL always maps to the same file name, which is what makes the existence check
		// a cache hit.
		String fileName = CodecKit.md5(url);
		File file = new File(cacheDir, fileName);
		if (!file.exists()) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL urlObj = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
				// 30 * 1000 ms gives a 30-second connect timeout, and the same for each read.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				int responseCode =  conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] bytes = new byte[1024];
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					for (int len = -1; (len = in.read(bytes)) != -1; out.write(bytes, 0, len)) {
						;
					}
				}else {
					return null; 
				}
			} catch (Exception e) {
				Log.e("HttpKit", "下载图片失败", e);
				// A download cut short leaves no file, so a later call fetches it again.
				file.delete();
				return null;
			} finally {
				IOKit.closeQuietly(in);
				IOKit.closeQuietly(out);
			}
		}
		return file;
	}

}
