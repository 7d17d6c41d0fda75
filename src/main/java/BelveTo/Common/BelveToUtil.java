package BelveTo.Common;

import com.syrarel.acommon.core.kits.CodecKit;

/**
 * 密码等敏感数据发往服务器前的处理。
 */
public class BelveToUtil {
	/**
	 * 返回 UTF-8 字节的 MD5，小写十六进制。
	 */
	public static String encrypt(String plain) {
		return CodecKit.md5(plain);
	}
}
