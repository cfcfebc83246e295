/*
 * Moves bytes between app assets, streams and files on disk. readAssets reads a whole asset into
 * memory and decodes it as UTF-8 text. copyDataToSD opens an asset and hands the stream to
 * saveToFile, which creates missing parent folders, copies in 1 KB chunks and closes both streams.
 * delAllFile empties a folder tree depth-first but keeps the top folder.
 */
package com.cyraro.weixiao30.utils.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：读 assets、把 assets 里的文件复制到 SD 卡、保存和删除文件
 */
public class FileUtil {

    /**
     * 读取 assets 下的文本文件，读不到时返回空字符串
     */
    public static String readAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            is.close();
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 1 KB reads still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把 assets 下的文件复制到 strOutFileName，文件已存在时不再复制
     */
    public static void copyDataToSD(Context context, String strOutFileName, String assetName) throws IOException {
        File outFile = new File(strOutFileName);
        // Only existence is checked, so an existing file of any size or content is kept and a
        // changed asset will not replace it.
        if (outFile.exists()) {
            return;
        }
        // saveToFile takes over the asset stream and closes it when done.
        saveToFile(strOutFileName, context.getAssets().open(assetName));
    }

    /**
     * 把输入流写到文件中，需要时先建好目录
     */
    public static void saveToFile(String path, InputStream is) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } finally {
            try {
                fos.close();
            } finally {
                is.close();
            }
        }
    }

    /**
     * 删除文件夹下的所有文件（保留文件夹本身）
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when path is missing or is not a directory, so both cases do
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete only removes an empty directory;
            // the folder at path itself is never deleted.
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
