package com.cn.eldevia.util;

/**
 * Base64 text of the request signature (one line, as it goes into a header).
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
