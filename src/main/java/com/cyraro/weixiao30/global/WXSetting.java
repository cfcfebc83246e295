package com.cyraro.weixiao30.global;

import android.os.Environment;

import com.cyraro.weixiao30.manage.EnvironmentInfoManager;

public class WXSetting {
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//支持发送朋友圈的最低微信版本
    public static String QQ_SDK_ID = "YOUR_QQ_SDK_ID";   //QQ的SDKID
    public static String WEIXIN_SDK_ID = "YOUR_WEIXIN_APP_ID";  //weixin在微信平台注册的应用ID
    public static String WEIXIN_MCH_ID = "YOUR_WEIXIN_MCH_ID";//weixin 微信商户号
    public static final String dynamicUrl = "http://t.campus-app.example/";
    public static String userAgent = "weixiao" + EnvironmentInfoManager.getVersionName();
    public static String imageFolderName = "weixiao";
    public static int num = 9;
    public static String qiNiuImagePath = System.getProperty("weixiao.image", "http://app-img.campus-app.example/");
    public static String qiNiuFaceImagePath = System.getProperty("weixiao.face", "http://face1.campus-app.example/");
    public static String qiNiuClassFaceImagePath = "";
    public static String imageFolderPath = Environment.getExternalStorageDirectory() + "/" + imageFolderName + "/";
    public static String shareImagePath = imageFolderPath + "share.png";
    public static String compressImageFolder = imageFolderPath + "compress/";
    public static String photoFolderPath = imageFolderPath + "camera/";
    public static String headFolderPath = imageFolderPath + "headImage/";
    public static String classHeadFolderPath = imageFolderPath + "classheadImage/";
    public static String dynamicFolderPath = imageFolderPath + "dynamicImage/";
    public static final int maxSizeJpg = 1048576;//图片大小不超过1M
    public static final int maxSizePng = 1048576;//图片大小不超过1M
    public static final String API_URL = getWXRootUrl() + "/api/";
    public static final String QINIU_UPLOAD = System.getProperty("weixiao.upload", "http://upload.qiniu.com");
    public static final String JSAPI = "wxAPI";

    public static String getWXRootUrl() {
        if (WXApplication.isDebug) {
            return System.getProperty("weixiao.root", "https://ssl.campus-app.example/release");
        }
        return System.getProperty("weixiao.root", "https://ssl.campus-app.example/release");
    }

    public static String getShuFaUrl() {
        if (WXApplication.isDebug) {
            return System.getProperty("weixiao.shufa", "http://ssl.campus-app.example/shufa/api/");
        }
        return System.getProperty("weixiao.shufa", "http://ssl.campus-app.example/shufa/api/");
    }
}
