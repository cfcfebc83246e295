/*
 * Small Bitmap helpers: write a bitmap to a JPEG file, read only an image's size, and encode a
 * bitmap to PNG bytes.
 */
package com.cyraro.weixiao30.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 把 bitmap 存成 jpg 文件，需要时先建好目录
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean saved;
            try {
                // compress reports failure by returning false instead of throwing, so the flag is
                // turned into an IOException to share the cleanup path.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            if (!saved) {
                throw new IOException("bitmap compress failed: " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the partial file and returns null, so callers must check for
            // null.
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * 只读取图片的宽高（outWidth、outHeight），不解码像素
     */
    public static BitmapFactory.Options dealWithPic(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds the call returns null and only fills outWidth and outHeight,
        // which stay -1 for an unreadable file.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * bitmap 转成 png 字节，needRecycle 时随后回收 bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
