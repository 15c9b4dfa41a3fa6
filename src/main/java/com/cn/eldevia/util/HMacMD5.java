package com.cn.eldevia.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 of the request signature.
 */
public class HMacMD5 {

	public static byte[] getHmacMd5Byte(String key, String data) throws Exception {
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
		return mac.doFinal(data.getBytes("UTF-8"));
	}
}
