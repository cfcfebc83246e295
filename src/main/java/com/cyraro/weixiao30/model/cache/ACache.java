/*
 * A file cache, one folder per cache name under the app's cache folder. put writes the expiry time
 * and the value to a file named from the key, and getAsString reads it back while that time has
 * not passed. An expired or unreadable entry is deleted and the default returned.
 */
package com.cyraro.weixiao30.model.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small file cache, one folder per name under the app's cache folder. Each entry is a file
 * whose first line is the time it expires (ms), then the value.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        // Each call makes a new object, but the same name always maps to the same folder, so
        // entries persist across calls.
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    /** saveTime in seconds. */
    public void put(String key, String value, int saveTime) {
        // saveTime 60 gives now + 60000 ms; the 1000L keeps the multiplication in long.
        long expires = System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expires + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key, String defaultValue) {
        File f = file(key);
        if (!f.exists()) return defaultValue;
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is the file's length, and the loop reads until it is full or the stream
            // ends.
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            String s = new String(b, 0, n, "UTF-8");
            int nl = s.indexOf('\n');
            // Only the first newline splits the entry, so a value may contain newlines. A missing
            // newline or a past expiry deletes the file.
            if (nl < 0 || Long.parseLong(s.substring(0, nl)) < System.currentTimeMillis()) {
                f.delete();
                return defaultValue;
            }
            return s.substring(nl + 1);
        } catch (IOException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private File file(String key) {
        // The file is named by the key's hashCode, so keys with equal hashCodes share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
