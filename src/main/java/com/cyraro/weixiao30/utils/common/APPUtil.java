/*
 * Reports whether this app's process is in the foreground, by scanning the running processes that
 * ActivityManager lists.
 */
package com.cyraro.weixiao30.utils.common;

import android.app.ActivityManager;
import android.content.Context;

import com.cyraro.weixiao30.global.WXApplication;

import java.util.List;

public class APPUtil {

    /**
     * 应用是否在前台
     */
    public static boolean isForeground() {
        Context context = WXApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // With no list there is nothing to match, so the answer is false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named like the package counts. Importance must be exactly
            // IMPORTANCE_FOREGROUND, so a merely visible app gives false.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
