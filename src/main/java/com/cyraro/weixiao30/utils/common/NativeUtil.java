/*
 * Compresses a batch of images into JPEG copies in WXSetting.compressImageFolder, one after
 * another on the calling thread. Each image is downsampled until its longer edge fits, then
 * re-encoded at falling quality until it fits the byte limit. The callback gets success with all
 * output paths in input order, or a single onfaile for the first image that fails, after which the
 * rest are skipped.
 */
package com.cyraro.weixiao30.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyraro.weixiao30.global.WXSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片压缩：压缩后的图片放在 WXSetting.compressImageFolder 下，文件名与原图相同。
 * isTwo 为第二次压缩（上传时服务器嫌图片太大），压得更小。
 */
public class NativeUtil {

    public interface CompressCallback {
        void success(ArrayList<String> paths);

        void onfaile(String path, String error);
    }

    public static void compressImage(ArrayList<String> paths, boolean isTwo, CompressCallback callback) {
        ArrayList<String> result = new ArrayList<>();
        int maxEdge = isTwo ? 720 : 1280;
        int maxSize = isTwo ? WXSetting.maxSizeJpg / 2 : WXSetting.maxSizeJpg;
        new File(WXSetting.compressImageFolder).mkdirs();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Only powers of two are used, so the edge can end well under maxEdge: a 3000 px edge
            // with limit 1280 needs sample size 4 and ends at 750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxEdge) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                callback.onfaile(path, "图片读取失败");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality steps 90, 80 and so on down to 10; if even 10 is over maxSize, that result
            // is written anyway.
            while (out.size() > maxSize && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            bitmap.recycle();
            // The output is the folder path plus the source file name, so same-named inputs map to
            // the same output file.
            String outPath = WXSetting.compressImageFolder + new File(path).getName();
            try {
                FileOutputStream fos = new FileOutputStream(outPath);
                try {
                    out.writeTo(fos);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                callback.onfaile(path, e.toString());
                return;
            }
            result.add(outPath);
        }
        callback.success(result);
    }
}
