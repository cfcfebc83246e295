/*
 * Holds app-wide screen and version values in static fields, computed lazily from a Context that
 * initData stores. initData must run before any getter here, since each one reads mContext, and it
 * also fills the three dynamic-image width caches. The version comes from the PackageManager entry
 * for this app's own package, and the layout sizes come from the default display metrics minus
 * fixed dp offsets.
 */
package com.cyraro.weixiao30.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyraro.weixiao30.utils.ui.UIUtils;

public class GetPhoneInfo {

    private static String versionName;
    private static int versionCode;
    private static Context mContext;
    /**
     * Cached pixel widths where 0 means not computed yet, so a width that really comes out as 0 is
     * recomputed on every call.
     */
    private static int homeDynamicImageWidth1;
    private static int homeDynamicImageWidth2;
    private static int homeDynamicImageWidth3;

    /**
     * 得到APP版本号
     */
    public static String getVersionName() {
        // A null or empty name triggers the lookup; if the package is not found the name stays
        // null and the next call tries again.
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

    public static void initData(Context context) {
        mContext = context;
        getHomeDynamicImageWidth1();
        getHomeDynamicImageWidth2();
        getHomeDynamicImageWidth3();
    }

    private static int getHomeDynamicMaxWidth() {
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        // Reserves 120dp of the screen width: on a 1080px screen where 120dp converts to 360px the
        // result is 720, giving 240 for the three-column width and 360 for the two-column width.
        int other = UIUtils.dip2px(mContext, 120);
        return dd.widthPixels - other;
    }

    public static int getHomeNavGridViewHeight() {
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        int status = UIUtils.getStatusBarHeight();
        int action = UIUtils.dip2px(56);
        int center_top = UIUtils.dip2px(53);
        int center_bottom = UIUtils.dip2px(135);
        // Screen height minus the status bar and three fixed dp bands, split into four rows: with
        // 1920px, a 72px bar and bands of 168, 159 and 405px, (1920-72-168-159-405)/4 = 279.
        return (dd.heightPixels - status - action - center_top - center_bottom) / 4;
    }

    public static int getHomeNavGridViewMinHeight() {
        DisplayMetrics dd = UIUtils.getDefaultDisplay(mContext);
        return dd.widthPixels / 4;
    }

    /**
     * 获得首页动态图片宽度
     */
    public static int getHomeDynamicImageWidth3() {
        if (homeDynamicImageWidth3 != 0) {
            return homeDynamicImageWidth3;
        } else {
            homeDynamicImageWidth3 = getHomeDynamicMaxWidth() / 3;
            return homeDynamicImageWidth3;
        }
    }

    /**
     * 获得首页动态图片宽度
     */
    public static int getHomeDynamicImageWidth2() {
        if (homeDynamicImageWidth2 != 0) {
            return homeDynamicImageWidth2;
        } else {
            homeDynamicImageWidth2 = getHomeDynamicMaxWidth() / 2;
            return homeDynamicImageWidth2;
        }
    }

    /**
     * 获得首页动态图片宽度
     */
    public static int getHomeDynamicImageWidth1() {
        if (homeDynamicImageWidth1 != 0) {
            return homeDynamicImageWidth1;
        } else {
            // A fixed 210dp, unlike the other two widths, which depend on the screen width.
            homeDynamicImageWidth1 = UIUtils.dip2px(mContext, 210);
            return homeDynamicImageWidth1;
        }
    }
}
