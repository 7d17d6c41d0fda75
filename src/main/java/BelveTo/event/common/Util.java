/*
 * Stateless static helpers used elsewhere in the app: they compare ids and versions, format times,
 * hash files, size lists and images, and start the installer. No method keeps state between calls.
 * The storage and installer helpers reach the app through EventApplication.i(). formatTime only
 * chooses a pattern and hands the text to EventLogic.
 */
package belveto.event.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syrarel.acommon.core.kits.DateKit;
import com.syrarel.acommon.core.kits.IOKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.regex.Pattern;

import belveto.event.EventApplication;
import belveto.event.library.kits.CommonKit;
import belveto.event.logic.EventLogic;

/**
 * 公用静态方法。
 */
public class Util {

	/** 大陆手机号：1 开头的 11 位数字 */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

	/**
	 * 比较两个消息ID（数字串，如 "2016010100001"）。小于、等于、大于分别返回负数、0、正数；
	 * 位数多的大，位数相同时按字符比较，所以不受数值长度限制。
	 */
	public static int compareMessageid(String messageid1, String messageid2) {
		// Example: "99" against "100" has lengths 2 and 3, so the result is -1 without comparing
		// any characters. With equal lengths, compareTo's character order matches numeric order
		// for plain digit strings. A leading zero makes an id count as larger, since only length
		// and characters are looked at.
		if (messageid1.length() != messageid2.length()) {
			return messageid1.length() - messageid2.length();
		}
		return messageid1.compareTo(messageid2);
	}

	/**
	 * 比较两个点分版本号，逐段按数字比较，缺少的段当作 0："1.2" 等于 "1.2.0"，"1.10" 大于 "1.9"。
	 * 返回负数、0、正数。
	 */
	public static int compareVersion(String version1, String version2) {
		// split takes a regex, so the dot is escaped. An empty or non-numeric segment makes
		// Integer.parseInt throw NumberFormatException, which is not caught here.
		String[] v1 = version1.split("\\.");
		String[] v2 = version2.split("\\.");
		for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
			int n1 = i < v1.length ? Integer.parseInt(v1[i].trim()) : 0;
			int n2 = i < v2.length ? Integer.parseInt(v2[i].trim()) : 0;
			if (n1 != n2) {
				// On a difference only -1 or 1 is returned; 0 comes back only once every segment
				// up to the longer length matched.
				return n1 < n2 ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 格式化时间文字。pattern 为 null 时，今天的只显示 "H:mm"，更早的显示 "yy/M/d"（同消息列表）。
	 * 无法解析的文字原样返回。
	 */
	public static String formatTime(String time, String pattern) {
		// The today check needs the text to parse. When CommonKit.parseDate returns null, the
		// older-date pattern "yy/M/d" is used.
		if (pattern == null) {
			Date date = CommonKit.parseDate(time);
			pattern = date != null && DateKit.isToday(date.getTime()) ? "H:mm" : "yy/M/d";
		}
		return EventLogic.i().formatTime(time, pattern);
	}

	/**
	 * 文件的 MD5，32 位小写十六进制；读不了时返回 null。
	 */
	public static String getFileMD5(File file) {
		InputStream in = null;
		try {
			// Any exception from here on, including a missing or unreadable file, lands in the
			// catch and yields null.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is streamed in 8 KB chunks, so large files are hashed without being loaded
			// whole.
			byte[] buffer = new byte[8192];
			for (int len; (len = in.read(buffer)) != -1; ) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each of the 16 digest bytes becomes two hex digits, high nibble first. Masking
				// with 0xf drops the sign bits of negative bytes, so byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and on failure, so the stream opened above is closed on every path.
			IOKit.closeQuietly(in);
		}
	}

	/**
	 * 应用数据分区（下载的安装包也放在这里）的可用空间，单位 MB。
	 */
	public static long getSystemUsableStorage() {
		// Integer division rounds down: 1,572,864 free bytes report as 1 MB.
		return EventApplication.i().getFilesDir().getUsableSpace() / (1024 * 1024);
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		return PHONE_NUMBER.matcher(phoneNumber).matches();
	}

	/**
	 * ScrollView 里的 ListView 只显示一行，这里把高度设为所有行高之和（加分隔线）。
	 */
	public static void resizeListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built fresh from the adapter and measured without constraints, so
			// the sum is the natural height of every row.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. Three rows of 40 px with a 2 px divider and no padding
		// give 120 + 2 × 2 = 124. The list must already have layout params, since they are changed
		// in place.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/**
	 * 读入图片，按 format 重新压缩后返回 Base64（不换行）；读不了时返回 null。
	 * keepRatio 为 true 时保持宽高比缩小到 width x height 以内（为 0 的边不限制，小图不放大）；
	 * 为 false 时拉伸成 width x height。
	 */
	public static String toBase64FromFile(String path, Bitmap.CompressFormat format, boolean keepRatio, int width, int height) {
		// This first decode only reads the size into opts; no pixels are allocated.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		// A non-positive size means the file could not be read as an image.
		if (srcWidth <= 0 || srcHeight <= 0) {
			return null;
		}
		float scale = 1;
		// scale starts at 1 and only shrinks, so small images are never enlarged. A 2000×1000
		// source with width and height 500 gets min(1, 0.25, 0.5) = 0.25.
		if (width > 0) {
			scale = Math.min(scale, (float) width / srcWidth);
		}
		if (height > 0) {
			scale = Math.min(scale, (float) height / srcHeight);
		}
		// 先按 2 的幂抽样解码，避免大图占满内存
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// inSampleSize doubles while the sampled image would still be at least the target size.
		// For scale 0.25 it goes 1, 2, 4 and stops, since 0.25 × 4 × 2 = 2 > 1, so roughly 500×250
		// is decoded.
		while (scale * opts.inSampleSize * 2 <= 1) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		int outWidth;
		int outHeight;
		if (keepRatio) {
			// Rounded and kept at least 1, so a tiny scale cannot produce a zero-sized bitmap. The
			// example gives 500×250, which matches the decoded size, so no second scaling is done.
			outWidth = Math.max(1, Math.round(srcWidth * scale));
			outHeight = Math.max(1, Math.round(srcHeight * scale));
		} else {
			// Without keepRatio, an edge given as 0 falls back to the source size. The sampled
			// bitmap is then stretched to exactly this size.
			outWidth = width > 0 ? width : srcWidth;
			outHeight = height > 0 ? height : srcHeight;
		}
		if (outWidth != bitmap.getWidth() || outHeight != bitmap.getHeight()) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
			// createScaledBitmap can return the same object when nothing changes, so the source is
			// recycled only when a new bitmap came back.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 applies to lossy formats; PNG ignores it. The bitmap is recycled right after,
		// since only the bytes are needed.
		bitmap.compress(format, 90, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 打开系统安装程序安装下载好的 apk。
	 */
	public static void ReplaceLaunchApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// The intent is started from the application context, not from an Activity, and that
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EventApplication.i().startActivity(intent);
	}
}
