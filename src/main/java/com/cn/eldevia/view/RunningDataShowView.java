/*
 * Shows a running session's speed, distance, elapsed time and calories in an inflated layout and
 * keeps those readouts current. Elapsed seconds are counted here: the view puts its Handler into
 * RunningTimeService's static field, starts or stops that service, and each message it gets adds
 * one second and redraws the time. Each distance the caller passes in also recalculates calories
 * from the stored body weight. Start a fresh run with startTime(true), suspend with pauseTime and
 * resume with continueTime.
 */
package com.cn.eldevia.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.service.RunningTimeService;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.TimeUtil;

import java.math.BigDecimal;

public class RunningDataShowView extends RelativeLayout {
    private Context context;
    private TextView tv_speed,tv_kilometre,tv_time,tv_calorie;
    float kilometre;
    /**
     * Replaced in init by the stored "WeightValue" setting, so 85 only lasts until construction
     * finishes.
     */
    private Float weight = 85f;

    /**
     * 消耗的卡路里
     */
    private int allCalorie = 0;

    /**
     * 通过时间服务获得的时间Handler实例（秒数）
     */
    Handler setTimeUIHandler = new Handler() {
        // The message contents are ignored, so every delivered message counts as exactly one
        // second.
        public void handleMessage(Message msg) {
            allSecond++;
            setCountDownTimeUI();
        }
    };
    private Intent timeIntent;
    private long allSecond;

    public RunningDataShowView(Context context) {
        super(context);
        init(context);
    }

    public RunningDataShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RunningDataShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(final Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_running_data_show, this);

        // The stored value is cast to String and parsed, so a non-numeric value throws
        // NumberFormatException during construction.
        weight = Float.parseFloat((String)SPreferencesmyy.getData(context,"WeightValue","85"));

        timeIntent = new Intent(context, RunningTimeService.class);
        // The field is static, so only the most recently constructed view receives ticks.
        RunningTimeService.setTimeUIHandler = setTimeUIHandler;
        HomePageActivity.mSldhomepage.isSlide = false;
        findView();
        setListener();
    }

    private void findView() {
        tv_speed = (TextView) findViewById(R.id.tv_speed_value);
        tv_kilometre = (TextView) findViewById(R.id.tv_kil_value);
        tv_time = (TextView) findViewById(R.id.tv_time_value);
        tv_calorie = (TextView) findViewById(R.id.tv_cal_value);
    }

    private void setListener() {

    }

    /**
     * 开始计时
     *
     * @param isFirst
     */
    public void startTime(boolean isFirst) {
        // Only a fresh start clears the counter; continueTime passes false so counting resumes
        // from the paused total.
        if (isFirst) {
            allSecond = 0;
        }
        context.startService(timeIntent);
    }

    public long getAllSecondValue()
    {
        return allSecond;
    }

    /**
     * 暂停计时
     */
    public void pauseTime() {
        // Stopping the service ends the ticks but keeps allSecond, which lets continueTime pick up
        // where it stopped.
        context.stopService(timeIntent);
    }

    /**
     * 恢复计时
     */
    public void continueTime() {
        startTime(false);
    }

    /**
     * 停止计时
     */
    public void stopTime() {
        context.stopService(timeIntent);
    }

    /**
     * 获取显示的时间
     */
    public String getShowTime() {
        return tv_time.getText().toString();
    }

    /**
     * 刷新时间显示
     */
    public void setCountDownTimeUI() {
            tv_time.setText(TimeUtil.convertTime(allSecond));
    }

    public void setKilometre(float kilo) {

        this.kilometre = kilo;
        // Shows the raw float text, for example "2.5".
        tv_kilometre.setText(kilo + "");
        this.calculateCalorie(kilo);
    }

    /**
     * 获取距离
     */
    public float getKilometre() {
        return kilometre;
    }

    /**
     * 设置速度
     *
     */
    public void setSpeed(long costEveryM) {
        tv_speed.setText(TimeUtil.convertTimeToMin(costEveryM));
    }

    // 计算卡路里
    private void calculateCalorie(float km) {
        // For example, 85 kg over 2.5 km gives 85 × 2.5 × 1.036 = 220.15.
        double currentCalorie = weight * km * 1.036 ;
        // Rounds half up to a whole number, so 220.15 becomes 220 and 220.5 would become 221.
        float showValue = new BigDecimal(currentCalorie).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        allCalorie = (int) showValue;
        tv_calorie.setText(allCalorie+"");
    }

    /**
     * 获得卡路里
     *
     * @return 返回卡路里，四舍五入
     */
    public int getCalorie() {
        return allCalorie;
    }

    public void setDefaultValue(){
        // Zeroing the distance also zeroes the calorie readout; the time service keeps running.
        setKilometre(0f);
        allSecond = 0;
        setCountDownTimeUI();
        setSpeed(0);
    }
}
