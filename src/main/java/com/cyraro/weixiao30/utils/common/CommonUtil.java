/*
 * Static helpers shared by the screens: short toasts, MD5 hashing, a network check handed to
 * MyNetStateManager, joining strings, converting between timestamps and yyyy-MM-dd HH:mm:ss text,
 * and checking whether a package is installed. None of them keeps state. Each date helper builds
 * its own SimpleDateFormat in the default time zone and locale.
 */
package com.cyraro.weixiao30.utils.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.cyraro.weixiao30.manage.MyNetStateManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CommonUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Pads bytes below 0x10, so 0x0A gives "0a" rather than "a" and the result always
                // has 32 characters.
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this rethrow is not expected to
            // run.
            throw new RuntimeException(e);
        }
    }

    public static boolean isHaveNetWork() {
        return MyNetStateManager.getInstance().isHaveNetWork();
    }

    /**
     * 用 separator 把集合里的元素连成一个字符串
     */
    public static String collectionToString(Collection<String> collection, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : collection) {
            // The separator goes only between items: ["a","b"] with "," gives "a,b", and an empty
            // collection gives "".
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * 时间戳（毫秒）转成 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(long stamp) {
        // Takes milliseconds, while getString3ToDate returns seconds; multiply its result by 1000
        // before passing it back here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stamp));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成时间戳（秒），格式不对时为 0
     */
    public static long getString3ToDate(String time) {
        try {
            // Divides the parsed milliseconds by 1000, so the result is in seconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * 手机上是否装有包名为 packageName 的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Scans every installed package and compares names exactly.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
