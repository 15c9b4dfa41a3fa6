/*
 * Sets up app-wide services at startup: it gets the alarm and vibrator services, turns on Umeng
 * push, and deletes the push tag named after this device's registration id on a background thread.
 * It also sends custom-action notification clicks to MyMessageActivity. onCreate runs initDB, then
 * the service lookups and push setup, and finally initControl, so the click handler is registered
 * only after mPushAgent exists. The other public helpers report whether this app's package owns
 * the top task and whether the screen is on.
 */
package com.cn.eldevia.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.TextView;

import com.cn.eldevia.activity.MyMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class MyApplication extends Application {
    public TextView mLocationResult, logMsg;
    public TextView trigger, exit;
    public Vibrator mVibrator;
    public PushAgent mPushAgent;
    private AlarmManager alarmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        initDB();

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        /**
         * 获取实例
         */
        mVibrator = (Vibrator) getApplicationContext().getSystemService(
                VIBRATOR_SERVICE);
        // mPushAgent must be assigned here, before initControl runs, because initControl
        // dereferences it to register the click handler.
        mPushAgent = PushAgent.getInstance(getApplicationContext());
        //开启推送服务
        mPushAgent.enable();
        mPushAgent.setDebugMode(true);
        //删除以本机设备号命名的标签
        final String device_token = UmengRegistrar.getRegistrationId(this);
        // The tag deletion runs on its own thread so onCreate does not wait for it; any exception
        // is printed and dropped, and startup goes on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPushAgent.getTagManager().delete(device_token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        initControl();
    }

    /**
     * 功能：设置通知点击处理
     */
    private void initControl() {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context arg0, UMessage arg1) {
                super.dealWithCustomAction(arg0, arg1);

                Intent intent = new Intent(getApplicationContext(), MyMessageActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the Intent is started from the
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    //初始化数据库
    private void initDB() {
    }

    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        // Only the most recent task is requested; its top activity's package is compared with this
        // app's package, and an empty package name gives false.
        ComponentName cn = rti.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    public void verify(Activity activity) {
        isRunningForeground(getApplicationContext());
    }

    //判断屏幕是否处于点亮状态
    public boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context
                .getSystemService(context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        return screenOn;

    }
}
