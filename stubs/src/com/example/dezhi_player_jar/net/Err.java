// Stands in for the dezhi video player jar's Err (outside jar, not served): text for a failed
// request (HTTP status, or 0 when no answer came).
package com.example.dezhi_player_jar.net;

public class Err {
    public static String formatError(Integer errCode) {
        if (errCode == null || errCode == 0) {
            return "网络连接失败，请重试";
        }
        return "请求失败(" + errCode + ")";
    }
}
