package com.cn.eldevia.connection;

public abstract class HttpConnCallback {

    /**
     * @param result json 字符串
     */
    public abstract void execute(String result);

    /**
     * 获取错误信息的回调
     *
     * @param errorType 错误类型 [网络异常或者解析异常]
     * @param errmsg    错误描述信息
     */
    public void onError(int errorType, String errmsg) {
    }

}
