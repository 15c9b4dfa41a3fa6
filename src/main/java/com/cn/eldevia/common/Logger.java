package com.cn.eldevia.common;

import android.util.Log;

/**
 * Log output of the app, only in development mode (CommonData.DEBUG).
 */
public class Logger {

	private static final String TAG = "eldevia";

	public static void i(String msg) {
		if (CommonData.DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (CommonData.DEBUG) {
			Log.e(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (CommonData.DEBUG) {
			Log.e(tag, "" + msg, tr);
		}
	}
}
