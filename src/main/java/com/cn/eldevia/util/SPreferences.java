package com.cn.eldevia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存程序状态（前后台、首次运行、欢迎图时间）的 SharedPreferences
 */
public class SPreferences {

	private static final String FILE_NAME = "eldevia_config";
	private static final String FIRST_RUN_KEY = "FIRST_RUN";
	private static final String WELCOME_IMG_TIME_KEY = "WELCOME_IMG_TIME";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, boolean value, String key) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static Object getData(Context context, boolean defValue, String key) {
		return getSp(context).getBoolean(key, defValue);
	}

	/**
	 * 记录已经运行过（欢迎页已看过）
	 */
	public static void setFirstRun(Context context) {
		saveData(context, false, FIRST_RUN_KEY);
	}

	/**
	 * 欢迎图的显示时间 "开始&结束"（yyyy-MM-dd），没有时为空
	 */
	public static String getWelComeImgTime(Context context) {
		return getSp(context).getString(WELCOME_IMG_TIME_KEY, "");
	}
}
