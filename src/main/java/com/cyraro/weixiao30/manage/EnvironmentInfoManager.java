package com.cyraro.weixiao30.manage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyraro.weixiao30.utils.ui.UIUtils;

public class EnvironmentInfoManager {

    private static Context mContext;
    private static String versionName;
    private static int versionCode;
    private static int homeDynamicImageWidth3;
    private static int homeDynamicImageWidth2;
    private static int homeDynamicImageWidth1;

    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            PackageManager manager = mContext.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        mContext.getPackageName(), 0);
                versionName = info.versionName;
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public static void initData(Context mContext) {
        EnvironmentInfoManager.mContext = mContext;
        getHomeDynamicImageWidth1();
        getHomeDynamicImageWidth2();
        getHomeDynamicImageWidth3();
    }

    private static int getHomeDynamicMaxWidth() {
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        int dip2px = UIUtils.dip2px(mContext, 120);
        return dd.widthPixels - dip2px;
    }

    public static int getScreenWidth() {
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        return dd.widthPixels;
    }

    public static int getHomeNavGridViewHeight() {
//        这里常数是需要根据实际效果来调试后调试出来的
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        return (dd.heightPixels - UIUtils.getStatusBarHeight() - UIUtils.dip2px(56) - UIUtils.dip2px(53) - UIUtils.dip2px(135)) / 4;
    }

    public static int getHomeNavGridViewMinHeight() {
//        保障不小于屏幕宽度的1/4
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        return dd.widthPixels / 4;
    }

    public static int getHomeDynamicImageWidth3() {
        if (homeDynamicImageWidth3 != 0) {
            return homeDynamicImageWidth3;
        } else {
            homeDynamicImageWidth3 = getHomeDynamicMaxWidth() / 3;
            return homeDynamicImageWidth3;
        }
    }

    public static int getHomeDynamicImageWidth2() {
        if (homeDynamicImageWidth2 != 0) {
            return homeDynamicImageWidth2;
        } else {
            homeDynamicImageWidth2 = getHomeDynamicMaxWidth() / 2;
            return homeDynamicImageWidth2;
        }
    }

    public static int getHomeDynamicImageWidth1() {
        if (homeDynamicImageWidth1 != 0) {
            return homeDynamicImageWidth1;
        } else {
            homeDynamicImageWidth1 = UIUtils.dip2px(mContext, 210);
            return homeDynamicImageWidth1;
        }
    }

}
