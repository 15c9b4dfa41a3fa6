// Stand-in for Umeng social's Log: writes to Android's log.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String msg) {
		android.util.Log.d("umengsocial", String.valueOf(msg));
	}
}
