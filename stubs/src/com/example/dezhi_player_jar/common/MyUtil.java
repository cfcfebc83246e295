// Stands in for the dezhi video player jar's MyUtil (outside jar, not served): storage checks,
// signing of request fields, the player's preferences and resource lookup by name.
package com.example.dezhi_player_jar.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class MyUtil {

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the download folder's storage has at least `bytes` free. */
    public static boolean enoughSpace(Context context, long bytes) {
        String path = (hasSDCard() ? Environment.getExternalStorageDirectory() : context.getFilesDir()).getPath();
        return new StatFs(path).getAvailableBytes() >= bytes;
    }

    /** The fields with "sign" added: MD5 (hex) of "k=v&..." in key order. */
    public static Map<String, String> addSigned(TreeMap<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            map.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences("dezhi_player", Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
