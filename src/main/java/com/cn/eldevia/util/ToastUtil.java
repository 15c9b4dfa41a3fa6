package com.cn.eldevia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static ToastUtil instance;
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示，用 init 传入的 Context
	 */
	public static void showLongToast(String text) {
		if (sContext != null) {
			Toast.makeText(sContext, text, Toast.LENGTH_LONG).show();
		}
	}
}
