/*
 * Downloads one byte range of a URL into its place in a local file, so that several such threads
 * can fill one file side by side. run works out the range from blockSize and threadId, asks for it
 * with a Range header, and writes what arrives at the matching offset. Callers poll isCompleted,
 * isFailed and getDownloadLength to follow progress.
 */
package com.cyraro.weixiao30.utils.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 分块下载线程：下载文件的第 threadId 块（从 1 数起，每块 blockSize 字节），写入 file 的对应位置
 */
public class FileDownloadThread extends Thread {

    private URL downloadUrl;
    private File file;
    private int blockSize;
    private int threadId;
    /**
     * Bytes written so far for this block.
     */
    private int downloadLength;
    private boolean isCompleted;
    private boolean isFailed;

    public FileDownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
        this.downloadUrl = downloadUrl;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // For example, blockSize 1000 and threadId 2 give bytes 1000 to 1999. The long cast keeps
        // offsets correct for files over 2 GB.
        long startPos = (long) blockSize * (threadId - 1);
        long endPos = (long) blockSize * threadId - 1;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            URLConnection conn = downloadUrl.openConnection();
            // The HTTP Range end is inclusive, hence the minus one above.
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            is = new BufferedInputStream(conn.getInputStream());
            // Each thread opens its own RandomAccessFile on the shared file and seeks to its own
            // start.
            raf = new RandomAccessFile(file, "rw");
            raf.seek(startPos);
            byte[] buffer = new byte[1024];
            int len;
            // Reading stops at the end of the stream or once blockSize bytes have been counted.
            while ((len = is.read(buffer)) != -1 && downloadLength < blockSize) {
                raf.write(buffer, 0, len);
                downloadLength += len;
            }
            raf.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The block is not (wholly) in the file; it still ends as completed, so callers ask isFailed
            isFailed = true;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Set on both success and failure, after the streams are closed.
        isCompleted = true;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public int getDownloadLength() {
        return downloadLength;
    }
}
