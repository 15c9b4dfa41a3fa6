package com.cn.eldevia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户数据（登录信息、学校、设置）的 SharedPreferences
 */
public class SPreferencesmyy {

	private static final String FILE_NAME = "eldevia_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据：String、Boolean、Integer、Long、Float（null 删除该键）
	 */
	public static void setData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * 读取数据，返回值的类型与默认值相同
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = getSp(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		return sp.getString(key, (String) defValue);
	}
}
