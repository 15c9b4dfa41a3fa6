/*
 * Sends empty message 0 to the static setTimeUIHandler once a second, from onCreate until
 * onDestroy. A tick is dropped while no handler is set, and nothing binds to the service.
 */
package com.cn.eldevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 跑步计时服务：运行期间每秒向setTimeUIHandler发送一条消息
 */
public class RunningTimeService extends Service {

	/**
	 * 接收计时消息的Handler，由RunningDataShowView设置
	 */
	public static Handler setTimeUIHandler;

	private Handler mHandler = new Handler();
	private long nextTime;

	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			if (setTimeUIHandler != null) {
				setTimeUIHandler.sendEmptyMessage(0);
			}
			// 按固定节拍计时，不累积误差
			nextTime += 1000;
			mHandler.postAtTime(this, nextTime);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nextTime = SystemClock.uptimeMillis() + 1000;
		mHandler.postAtTime(timeRunnable, nextTime);
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}
}
