/*
 * Holds process-wide constants and mutable session state shared by the connection classes: server
 * base URLs, storage paths, request and result codes, and static strings that network code fills
 * in at runtime. SESSIONID is one of these: IjConnect.getRequestHeader overwrites it from
 * Set-Cookie, and the GET path sends it back as the Cookie header.
 */
package com.cn.eldevia.common;

import android.os.Environment;

public class CommonData {

    /**
     * 是否是开发模式
     */
    public static final boolean DEBUG = true;
    public static final String PACKAGE_NAME = "com.cn.eldevia";
    public static final String URL = "http://www.server.example/daxue/";

    //是否发布了正式环境
    public static final boolean ISRELEASE_URL = true;

    /**
     * The internal-storage root is built from PACKAGE_NAME and resolves to
     * "/data/data/com.cn.eldevia"; the image directory below it adds "/image".
     */
    public static final String BASE_DIR_RAM = "/data/data/" + PACKAGE_NAME;
    public static final String IMAMGE_DIR_RAM = BASE_DIR_RAM + "/image";

    /**
     * Evaluated once, when the class loads, from the external storage path; each SD directory
     * below appends to it, e.g. DOWNLOAD_DIR_SD ends in "/Android/data/com.cn.eldevia/download".
     */
    public static final String BASE_DIR_SD = Environment
            .getExternalStorageDirectory().getPath() + "/Android/data/"
            + PACKAGE_NAME;
    public static final String DOWNLOAD_DIR_SD = BASE_DIR_SD + "/download";
    public static final String IMAMGE_DIR_SD = BASE_DIR_SD + "/image";
    public static final String AUDIO_DIR_SD = BASE_DIR_SD + "/audio";
    public static final String AVATAR_DIR_SD = BASE_DIR_SD + "/avatar";
    public static final String LOGGER_DIR_SD = BASE_DIR_SD + "/log";

    /**
     * 加密秘钥
     */
    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";


    /**
     * 网络异常是定义的常量
     */
    public static final String NETWORK_ERROR = "网络异常，请稍后重试";

    /**
     * 成功标志
     */
    public static final int SUCCESS = 0x1501;

    public static final int NONE = 0x1600;

    /**
     * SEVER_HOST is just another name for URL, so the two always hold the same value.
     */
    public static final String SEVER_HOST = URL;
    public static final String LOCATION = "location";
    /**
     * Result flags are compared as strings: "1" for success and "0" for the failure case named
     * RESULT_FALD.
     */
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_FALD = "0";

    /**
     * Not final: NwConnect.getRequest reads it at call time as the HMAC-MD5 key for the "sign"
     * header, so reassigning it changes the signature of every later multipart POST.
     */
    public static String MD5KEY = "md5key";


    public static final String URL_WEATHER = "https://www.weather.example/app/";
    public static final String SEVER_HOST_WEATHER = URL_WEATHER;


    /*
	 * 启动打开相册或相机code
	 * */
    public static final int PHOTOHRAPH = 0x1601;
    /**
     * Together with PHOTOHRAPH these form five consecutive codes from 0x1601 to 0x1605, all
     * different from each other and from SUCCESS and NONE, so they can be told apart in one
     * switch.
     */
    public static final int PHOTOZOOM = 0x1602;
    public static final int PHOTORESOULT1 = 0x1603;
    public static final int PHOTORESOULT2 = 0x1604;
    public static final int PHOTORESOULT3 = 0x1605;
    public static final String IMAGE_UNSPECIFIED = "image/*";


    /**
     * 保存在服务器返回的userId
     */
    public static String USERID = "";


    /**
     * 保存在服务器返回的SESSIONID
     */
    public static String SESSIONID = "";


    /**
     * 返回的access_token值
     */
    public static String access_token = "";

    /**
     * 返回的REDIRECTURL值
     */
    public static String REDIRECTURL = "";

    /**
     * 返回的REDIRECTURL值
     */
    public static String REDIRECTURLLOGINRREGISTERFORGET = "";
}
