/*
 * Records microphone audio to a file on external storage and reports progress to an
 * onRecordListener. restart() starts recording, stop(Type) finishes it and delivers the file path,
 * and cancel() abandons it without notifying. Two timers run during recording: one ticks once a
 * second to advance the elapsed minute and second, the other samples loudness every 300 ms. Timer
 * tasks run on timer threads, so they post Messages to the handler, which calls the listener on
 * the handler's thread. The listener must be set before restart() because the handler calls it
 * with no null check.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RecordHelper {
    /**
     * Weight of the newest sample in getAmplitudeEMA; the remaining 0.4 keeps the previous
     * smoothed value.
     */
    private static final double EMA_FILTER = 0.6;
    private MediaRecorder mMediaRecorder01;
    private String length1 = null;
    private boolean sdcardExit;
    private File myRecAudioFile;
    Timer timer;
    Timer timer2;
    int second = 0;
    int minute = 0;
    private double mEMA = 0.0;
    private boolean isStopRecord;
    /**
     * Recording limit in whole seconds. The per-second task compares minute*60+second against it:
     * at 9 minutes 59 seconds the total is 599, message 4 is sent, and the handler calls stop(2).
     */
    private int maxSecond = 599;

    public RecordHelper() {

        init();
    }

    public void init() {
        sdcardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断是否有SD卡

    }

    public void restart() {
        second = 0;
        minute = 0;
        mEMA = 0.0;

        start();
    }

    public void setOnRecordListener(onRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    private onRecordListener onRecordListener;
    /**
     * Reason code passed through to onRecordListener.stop; an automatic stop at maxSecond passes
     * 2.
     */
    private int Type = 0;

    /**
     * 停止录音
     */
    public void stop(int Type) {
        // Both timers are cancelled unconditionally, so stop() is only valid after start() has
        // created them.
        this.Type =Type;
        timer.cancel();
        timer2.cancel();
        if (myRecAudioFile != null) {
            if (mMediaRecorder01 != null) {
                try {
                    // MediaRecorder.stop() throws RuntimeException when no valid data was
                    // captured, for example on a very short recording; the recorder is released
                    // either way.
                    mMediaRecorder01.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder01.release();
                mMediaRecorder01 = null;
            }
            DecimalFormat df = new DecimalFormat("#.000");
            // The threshold is 1 MiB. For example, a 524288-byte file gives "512.000K", while a
            // 2097152-byte file gives "2.000M". The pattern "#.000" always prints three decimals.
            if (myRecAudioFile.length() <= 1048576) {
                length1 = df.format(myRecAudioFile.length() / 1024.0) + "K";
            } else {
                length1 = df.format(myRecAudioFile.length() / 1024.0 / 1024.0)
                        + "M";
            }
            System.out.println(length1);
            KLog.i("停  止" + myRecAudioFile.getPath() + "文件大小为：" + length1);
            // The path goes through the handler as message 3, so the listener's stop callback runs
            // on the handler's thread.
            Message message = new Message();
            message.what = 3;
            message.obj = myRecAudioFile.getPath();
            handler.sendMessage(message);
        } else {
            // No output file exists, for example when there is no SD card, so there is nothing to
            // finish and the helper only records that it has stopped.
            isStopRecord = true;
        }
    }

    public boolean isStopRecord() {
        return isStopRecord;
    }

    public void setMaxSecond(int maxSecond) {
        // Applied only while no recorder is active. start() creates one once recording begins, so
        // the limit cannot change mid-recording.
        if (mMediaRecorder01 == null) {
            this.maxSecond = maxSecond;
        }
    }

    /**
     * The null checks let this be called before recording starts. The file written so far is left
     * on disk and no callback fires.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        if (mMediaRecorder01 != null && !isStopRecord) {
            try {
                mMediaRecorder01.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder01.release();
            mMediaRecorder01 = null;
        }

    }


    /**
     * 功能 :开启录音
     */
    @SuppressLint("NewApi")
    private void start() {
        // Elapsed time is counted by ticks rather than read from the recorder. The first tick
        // comes one second after start, and second rolls into minute at 60.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second++;
                if (second >= 60) {
                    second = 0;
                    minute++;
                }
                if ((minute * 60 + second) >= maxSecond) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);
                }

            }

        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
        // Each 300 ms sample is computed here on the timer thread and then handed to the handler
        // as message 2.
        TimerTask timerTask2 = new TimerTask() {

            @Override
            public void run() {
                double amp = updateMicStatus();
                Message message = new Message();
                message.what = 2;
                message.obj = amp;
                handler.sendMessage(message);
            }
        };
        timer2 = new Timer();
        timer2.schedule(timerTask2, 300, 300);
        try {

            // 如果没有SD卡，则。。。结束
            if (sdcardExit == true) {
                // A random UUID gives each take a new file name, so earlier recordings in the
                // folder are not overwritten.
                String path = getVoicePath() + UUID.randomUUID().toString()
                        + ".mp3";

                myRecAudioFile = new File(path);
                // 开始录音
                mMediaRecorder01 = new MediaRecorder();
                // 设置录制音频的源，本应用采用该麦克风录制声音
                mMediaRecorder01.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置录制完成后的封装格式
                mMediaRecorder01
                        .setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                // 设置录制的声音的编码格式
                mMediaRecorder01.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder01.setOutputFile(myRecAudioFile.getAbsolutePath());
                mMediaRecorder01.prepare();

                // 开始录音
                mMediaRecorder01.start();
                mMediaRecorder01.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        mr.getMaxAmplitude();
                    }
                });

                isStopRecord = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // 打开失败
            timer.cancel();
            timer2.cancel();
            if (mMediaRecorder01 != null) {
                mMediaRecorder01.release();
                mMediaRecorder01 = null;
            }
            if (onRecordListener != null) {
                onRecordListener.error(0);
            }
        }

    }

    /**
     * 获得录音时长
     */
    public int getDuration() {
        // Returns minute*60+second. For example, 2 minutes and 5 seconds gives 125.
        int duratrion = 0;
        if (minute > 0) {
            duratrion += minute * 60;
        }
        if (second > 0) {
            duratrion += second;
        }
        return duratrion;
    }

    private int BASE = 1;

    /**
     * 获取分贝值
     */
    private double updateMicStatus() {
        double db = 0;// 分贝
        MediaRecorder recorder = mMediaRecorder01;
        if (recorder != null) {
            double ratio;
            try {
                // BASE is 1, so the ratio equals the raw peak amplitude since the last read, and
                // the decibel value is 20*log10 of it. An amplitude of 1000 gives 60 dB, and
                // values of 1 or less give 0.
                ratio = (double) recorder.getMaxAmplitude() / BASE;
            } catch (RuntimeException e) {
                ratio = 0;
            }
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);

                KLog.d("updateMicStatus分贝值：" + db);
            } else {
                db = 0;
            }
        }
        return db;
    }

    /**
     * 获取最大振幅
     */

    public double getAmplitude() {
        if (mMediaRecorder01 != null) {
            // Returns the raw peak amplitude divided by a fixed divisor, or 0 when no recorder
            // exists.
            double amp = mMediaRecorder01.getMaxAmplitude() / 2700.0;
            KLog.d("getAmplitude" + amp);
            return amp;
        } else {
            return 0;
        }

    }

    /**
     * 获取平滑后的振幅（浮动平滑）
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Exponential smoothing. Starting from 0 with two readings of 1.0, mEMA becomes 0.6 and
        // then 0.6 + 0.4 * 0.6 = 0.84. restart() resets it to 0.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public interface onRecordListener {
        void stop(String path, int Type);

        void error(int error);

        /**
         * Receives the total elapsed seconds and the same time formatted as "mm:ss".
         */
        void recording(int second, String time);

        void tone(double tone);

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs RecordHelper, so
     * it must be built on a thread that has one.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 录音时间改变
                    // Each field is padded to two digits: 3 minutes 7 seconds becomes "03:07".
                    // Minutes of 100 or more print all their digits.
                    String s = "";
                    if (second < 10) {
                        s = "0" + second;
                    } else {
                        s = "" + second;
                    }
                    if (minute < 10) {
                        s = "0" + minute + ":" + s;
                    } else {
                        s = "" + minute + ":" + s;
                    }

                    onRecordListener.recording(minute * 60 + second, s);
                    break;
                case 2:// 监测分贝值
                    onRecordListener.tone((Double) msg.obj);
                    break;
                case 3:// 结束录音
                    onRecordListener.stop((String) msg.obj, Type);
                    break;
                case 4:// 停止录音
                    // Stopping here rather than in the timer task keeps the recorder teardown and
                    // the listener callback on the handler's thread.
                    stop(2);
                    break;
            }
        }

        ;
    };

    // 得到录制音频的存储路径
    private String getVoicePath() {
        // Creates the app's folder at the external storage root if needed and returns it with a
        // trailing separator, so a file name can be appended directly.
        String mAudioPath = "";

        mAudioPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "30WangXiao" + File.separator;

        File destDir = new File(mAudioPath);

        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        return mAudioPath;
    }

}
