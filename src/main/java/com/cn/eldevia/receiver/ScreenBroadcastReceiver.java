/*
 * Logs when the screen turns on or off and does nothing else on either event. Callers bracket the
 * listening period with registerScreenActionReceiver and unRegisterScreenActionReceiver.
 */
package com.cn.eldevia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 跑步期间监听屏幕亮/灭（熄屏后靠唤醒锁保持计时和定位）
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Guards both calls: registering twice would deliver each event twice, and unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean isRegistered = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Log.d("ScreenBroadcastReceiver", "屏幕点亮");
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Log.d("ScreenBroadcastReceiver", "屏幕熄灭");
		}
	}

	/**
	 * 注册屏幕亮/灭广播
	 */
	public void registerScreenActionReceiver(Context context) {
		if (!isRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(this, filter);
			isRegistered = true;
		}
	}

	/**
	 * 注销屏幕亮/灭广播
	 */
	public void unRegisterScreenActionReceiver(Context context) {
		if (isRegistered) {
			context.unregisterReceiver(this);
			isRegistered = false;
		}
	}
}
