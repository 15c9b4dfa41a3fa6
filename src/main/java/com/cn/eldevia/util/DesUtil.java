package com.cn.eldevia.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the school server's protocol: DES/ECB/PKCS5Padding with the first 8 bytes of the key
 * text, UTF-8 plain text, cipher text carried as Base64 text.
 */
public class DesUtil {

	public static String encrypt(String data, String key) throws Exception {
		byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decrypt(String data, String key) throws Exception {
		byte[] bytes = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(bytes, "UTF-8");
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
