/*
 * Plays a voice recording that may be one of several consecutive segments and keeps a SeekBar in
 * step with playback. One shared instance holds a single MediaPlayer: playVoice either resumes the
 * loaded path or stops the old player and prepares the new file, and stopPlayVoice tears
 * everything down and forgets the path. While playing, runnable and handler form a loop that
 * refreshes the bar every two seconds and ends once isPlaying turns false. setTimeLength must be
 * given every segment's length for the bar to span all segments.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: 播放语音帮助类
 */
public class VoicePlayHelper {
    /**
     * Created lazily by getInstance; the public constructor can still make others, and isPlaying
     * is static, so all of them share it.
     */
    private static VoicePlayHelper payHelper;

    public static boolean isPlaying = false;
    private MediaPlayer mediaPlayer = null;
    /**
     * Path loaded in mediaPlayer, or empty when none is; playVoice compares against it to choose
     * between resume and reload.
     */
    private String playPaht = "";
    /**
     * Segment lengths in order, with allLength their sum; only ratios are used, so any unit works
     * if it is the same for all.
     */
    private List<Integer> timeLength = new ArrayList<>();
    private int allLength = 0;
    private Activity activity;
    private OnCompletionListener onCompletionListener;
    private SeekBar media_seekbar;
    /**
     * Index of the playing file within timeLength, used to weight its progress and to tell whether
     * it is the last segment.
     */
    private int position = 0;

    public VoicePlayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps one shared instance; each call replaces its Activity with the latest one.
     */
    public static synchronized VoicePlayHelper getInstance(Activity activity) {
        if (payHelper == null) payHelper = new VoicePlayHelper(activity);
        payHelper.activity = activity;
        return payHelper;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public String getPlayPaht() {
        return playPaht;
    }

    /**
     * 设置时长
     *
     * @param timeLength
     */
    public void setTimeLength(String timeLength) {
        // An empty string keeps the previous lengths; "3,5,2" gives [3, 5, 2] and allLength 10. A
        // non-numeric part throws NumberFormatException, leaving the list partly filled.
        if (!TextUtils.isEmpty(timeLength)) {
            this.timeLength.clear();
            allLength = 0;
            String[] arr = timeLength.split(",");
            List<String> paths = Arrays.asList(arr);
            for (int i = 0; i < arr.length; i++) {
                this.timeLength.add(Integer.parseInt(paths.get(i)));
                allLength += Integer.parseInt(paths.get(i));
            }
        }
    }

    /**
     * 播放语音
     *
     * @param filePath       音频文件
     * @param position       当前音频在时长列表中的序号
     * @param media_seekbar 拖动条
     */
    public void playVoice(final String filePath, final int position, SeekBar media_seekbar) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) return;
        KLog.e("isPlaying" + isPlaying);
        KLog.e("filePath" + filePath);
        KLog.e("playPaht" + playPaht);
        // Same path: resumes only when paused and restarts the refresh loop; the seekbar and
        // position arguments are ignored on this branch.
        if (playPaht.equals(filePath)) {
            if (!isPlaying) {
                mediaPlayer.start();
                isPlaying = true;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 2000);
            }
        } else {
            this.media_seekbar = media_seekbar;
            if (isPlaying || mediaPlayer != null) {
                stopPlayVoice();
            }
            playPaht = filePath;
            this.position = position;
            final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // Playback goes to the loudspeaker on the ring stream; the stream type has to be set
            // before prepare.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            try {
                mediaPlayer.setDataSource(filePath);
                // prepare is synchronous, so start can follow directly; a bad file throws here and
                // the catch stops and clears the path.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player is released and nulled first, so stopPlayVoice only ends the
                        // loop and clears the path; onCompletionListener must be set before
                        // playback ends.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayVoice();
                        onCompletionListener.OnCompletion();
                        // On the last segment the bar is set to a full 100, because the last
                        // refresh may have come up to two seconds before the end.
                        if (VoicePlayHelper.this.media_seekbar != null && VoicePlayHelper.this.position == timeLength.size() - 1 ) {
                            VoicePlayHelper.this.media_seekbar.setProgress(100);
                        }
                    }
                });
                isPlaying = true;
                mediaPlayer.start();
                setProgress();
                handler.postDelayed(runnable, 2000);
            } catch (Exception e) {
                KLog.e("播放音频报错" + e.toString());
                stopPlayVoice();
            }

           if (media_seekbar != null) {
                media_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
            }
        }

    }

    /**
     * 停止音频
     */
    public void stopPlayVoice() {
        // MediaPlayer.stop throws IllegalStateException in some states, so it is guarded; release
        // follows either way.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {

        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null && runnable != null) handler.removeCallbacks(runnable);
        // Clearing the path makes the next playVoice of the same file build a new player rather
        // than resume.
        playPaht = "";
        isPlaying = false;
    }
    /**
     * Clearing isPlaying ends the refresh loop at its next tick; the player keeps its position for
     * start or a same-path playVoice.
     */
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        isPlaying = false;
    }
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2000);
        }
        isPlaying = true;
    }
    /**
     * position is a percentage of the current file: with a 60000 ms duration, 25 seeks to 15000
     * ms.
     */
    public void seekTo(final int position) {
        if(mediaPlayer!=null)
        mediaPlayer.seekTo(mediaPlayer.getDuration() * position / 100);
    }
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the helper must
     * be created on a thread with a Looper, normally the main thread where the SeekBar lives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    setProgress();
                    handler.postDelayed(runnable, 2000);//每两秒刷新一次进度
                    break;
            }

        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When paused or stopped nothing is sent, so the loop ends until start or playVoice
            // posts the runnable again.
            if (isPlaying) {
                handler.sendEmptyMessage(4);
            }
        }
    };
    /**
     * An empty list counts as not single, so dragging then only snaps the bar back.
     */
    private boolean isOnlyOne(){
        KLog.e("timeLength.size" +timeLength.size());
        return timeLength.size() == 1;
    }
    private void setProgress() {

        // Does nothing once the player is released; otherwise maps position and duration in
        // milliseconds to bar progress through getProgress.
        if (mediaPlayer != null) {
            int progress = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (media_seekbar != null) {
                media_seekbar.setProgress(getProgress(progress, duration));
                KLog.d("刷新进度条");
                KLog.d("getProgress()" + getProgress(progress, duration));

            }
            KLog.d("是否主线程" + (Looper.myLooper() == Looper.getMainLooper()));
            KLog.d("progress" + progress);
            KLog.d("duration" + duration);
            KLog.d("(progress*100 / duration)" + progress * 100 / duration);
        }
    }
    /**
     * 获取到的时间对应在第几段
     *
     * @param progress
     */
    private int getPlayPosition(int progress) {
        int playLength = progress / 100 * allLength;
        int item_end = 0;
        for (int i = 0; i < timeLength.size(); i++) {
            item_end = item_end + timeLength.get(i);
            if (playLength < item_end) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取进度
     *
     * @param progress
     */
    private int getProgress(int progress, int duration) {
        int pro = 0;
        int playLength = 0;
        // Earlier segments each add their whole share of 100 and the current one adds its share
        // scaled by how far it has played, each part truncated by integer division. For [3, 5, 2]
        // at position 1 with 2500 of 5000 ms played: 30 from segment 0, then 50% of 5 out of 10
        // adds 25, giving 55.
        if (timeLength.size() > 1) {
            for (int i = 0; i < timeLength.size(); i++) {
                if (i < position) {
                    playLength = timeLength.get(i) * 100 / allLength;
                    pro = playLength + pro;
                } else if (i == position) {
                    playLength = progress * 100 / duration;
                    pro = pro + (timeLength.get(position) * playLength / allLength);
                } else {
                    return pro;
                }
            }
            return pro;
        } else {
            // One segment, or no lengths set, maps playback straight to 0 to 100: 15000 of 60000
            // ms gives 25.
            pro = progress * 100 / duration;
        }
        return pro;
    }

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            KLog.i("onProgressChanged==progress" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KLog.i("onStartTrackingTouch==progress" + seekBar.getProgress());

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            KLog.i("onStopTrackingTouch==progress" + seekBar.getProgress());
            try {
                //如果是一个音频文件
                if (isOnlyOne()) {
                    seekTo(seekBar.getProgress());
                } else {
                    //有多个时提示不支持
                    KLog.e("不是单独文件 不支持拖拽");
                    setProgress();
                }
            } catch (Exception ex) {
            }
        }
    };


    /**
     * Called after a file finishes and its player has been released.
     */
    public interface OnCompletionListener {
        void OnCompletion();
    }
}
