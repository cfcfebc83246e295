/*
 * Decodes image files on a fixed thread pool, shrinking them by powers of two to the setCompress
 * bounds, and keeps them in an LRU memory cache under caller-chosen keys. showBitMapFromDisk works
 * off the main thread, then posts the listener call to the main looper. The listener gets only the
 * key and reads the bitmap back with getCacheBitmap. compressWidth and compressHeight are shared
 * by all queued tasks and are read when a task runs, not when it is queued.
 */
package com.cyraro.weixiao30.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池里从磁盘读取图片（按 setCompress 的宽高缩小），放进内存缓存，读完在主线程回调
 */
public class ImageDownLoader {

    public interface OnImageLoaderListener {
        void onImageLoader(String key);
    }

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int compressWidth;
    private int compressHeight;

    public ImageDownLoader(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount);
        // The budget is one eighth of the heap limit in bytes, matching sizeOf, which weighs each
        // entry by its pixel bytes; a 256 MB limit gives 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * 读取的图片不超过这个宽高
     */
    public void setCompress(int width, int height) {
        compressWidth = width;
        compressHeight = height;
    }

    public Bitmap getCacheBitmap(String key) {
        return memoryCache.get(key);
    }

    /**
     * 从磁盘读取 path 的图片，缓存为 key；minSampleSize 为最小的缩小倍数
     */
    public void showBitMapFromDisk(final String key, final String path, final int minSampleSize,
                                   final OnImageLoaderListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sampleSize = Math.max(1, minSampleSize);
                // Doubles the sample size until both scaled edges fit; 4000x3000 with bounds
                // 1000x1000 and minSampleSize 1 goes 1, 2, 4 and ends at 1000x750. A width of 0
                // means no limit.
                while (compressWidth > 0 && (options.outWidth / sampleSize > compressWidth
                        || options.outHeight / sampleSize > compressHeight)) {
                    sampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A file that fails to decode is dropped: nothing is cached and the listener is
                // never called.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoader(key);
                    }
                });
            }
        });
    }
}
