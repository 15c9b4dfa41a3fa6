/*
 * Stores one running session as a row of table RunningRecordDB through the xUtils annotations;
 * getters and setters are its only behavior. Nearly every metric, including distance, speed and
 * coordinates, is stored as text, so callers must parse and format numbers themselves. Only
 * maxSpeed, updatetime and uploadSuccess have real types.
 */
package com.cn.eldevia.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 记录运动数据的实体类
 */
@Table(name = "RunningRecordDB")
public class RunningRecordObject implements Serializable {
    @Column(column = "km")
    private String km;                  //里程（两点之间的距离之和）
    @Column(column = "duration")
    private String duration;            //跑步耗时单位是秒
    @Column(column = "runningShowTime")
    private String runningShowTime;     //跑步耗时时间格式
    @Column(column = "calorie")
    private String calorie;             //消耗卡路里
    /**
     * The start time string is the row key, so two sessions whose start strings are equal share
     * one key, and its format must stay the same between writes and lookups.
     */
    @Id(column = "starttime")
    private String starttime;           //开始运动时间（主键）
    /**
     * Null until set; unlike starttime, it is not the table key.
     */
    @Column(column = "service_id")
    private String service_id;          //服务器返回的ID，唯一标识一条运动记录
    @Column(column = "pace")
    private String pace;                //平均配速
    /**
     * Boxed Float, so it is null until set, while the primitive columns below default to 0 or
     * false.
     */
    @Column(column = "maxSpeed")
    private Float maxSpeed;             //最大速度
    @Column(column = "endtime")
    private String endtime;             //结束运动时间
    /**
     * Primitive long, so a record that has never been updated reads 0 rather than null.
     */
    @Column(column = "updatetime")
    private long updatetime;            //跑步数据最后一次更新时间
    @Column(column = "journey")
    private String journey;
    @Column(column = "speed")
    private String speed;               //平均速度
    /**
     * Defaults to false, so a new record counts as not received until setUploadSuccess(true) is
     * called.
     */
    @Column(column = "uploadSuccess")
    private boolean uploadSuccess;      //服务器是否收到数据
    /**
     * Each position takes two string columns, so a start or end point is complete only when both
     * its longitude and its latitude are set.
     */
    @Column(column = "begin_longitude")
    private String begin_longitude;     //开始经纬度
    @Column(column = "begin_latitude")
    private String begin_latitude;
    @Column(column = "end_longitude")
    private String end_longitude;       //结束经纬度
    @Column(column = "end_latitude")
    private String end_latitude;
    @Column(column = "run_step")
    private String run_step;            //运动步数

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRunningShowTime() {
        return runningShowTime;
    }

    public void setRunningShowTime(String runningShowTime) {
        this.runningShowTime = runningShowTime;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getJourney() {
        return journey;
    }

    public void setJourney(String journey) {
        this.journey = journey;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }


    /**
     * This boolean getter uses the is prefix, unlike the get prefix of the other accessors.
     */
    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    /**
     * May return null, so unboxing the result into a float without a check throws
     * NullPointerException.
     */
    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getBegin_longitude() {
        return begin_longitude;
    }

    public void setBegin_longitude(String begin_longitude) {
        this.begin_longitude = begin_longitude;
    }

    public String getBegin_latitude() {
        return begin_latitude;
    }

    public void setBegin_latitude(String begin_latitude) {
        this.begin_latitude = begin_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }

    /**
     * The step count is also text and must be parsed before any arithmetic.
     */
    public String getRun_step() {
        return run_step;
    }

    public void setRun_step(String run_step) {
        this.run_step = run_step;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
