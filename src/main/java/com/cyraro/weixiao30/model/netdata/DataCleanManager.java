/*
 * Static helpers that empty app folders: external cache, databases, shared_prefs and files.
 * Subfolders are emptied recursively and then deleted, but each top folder itself is kept.
 */
package com.cyraro.weixiao30.model.netdata;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存、数据库、SharedPreferences 和文件
 */
public class DataCleanManager {

    /** 清除外部 cache 下的内容 (/mnt/sdcard/android/data/包名/cache) */
    public static void cleanExternalCache(Context context) {
        // Skipped unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** 清除本应用所有数据库 (/data/data/包名/databases) */
    public static void cleanDatabases(Context context) {
        // The parent of the files folder is the app's data folder, which holds databases and
        // shared_prefs.
        deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "databases"));
    }

    /** 清除本应用的 SharedPreferences (/data/data/包名/shared_prefs) */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "shared_prefs"));
    }

    /** 清除 /data/data/包名/files 下的内容 */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        for (File item : directory.listFiles()) {
            if (item.isDirectory()) {
                // A folder is emptied before its own delete, because File.delete does not remove a
                // folder that still has contents.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
