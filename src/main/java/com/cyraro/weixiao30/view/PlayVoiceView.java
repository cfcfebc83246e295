/*
 * Plays a sequence of voice clips given as a comma-separated list of URLs, with start and stop
 * buttons, a seek bar and a duration label. setFullFileName maps each URL to a local file and
 * downloads any that are missing through OkHttpUtils. When every entry has a path, handler1 starts
 * the first clip. The completion listener set in initView then walks playPosition through
 * tranVoices and wraps back to the first clip at the end. The buttons, the download callbacks and
 * that listener all share tranVoices and playPosition, and cancel resets both and stops requests
 * tagged with the activity.
 */
package com.cyraro.weixiao30.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.TranVoice;
import com.cyraro.weixiao30.ui.university.UnivCourseContentActivity;
import com.cyraro.weixiao30.ui.university.help.UnivPreferences;
import com.cyraro.weixiao30.ui.university.help.VoicePlayHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * @Description：语音播放类
 */

public class PlayVoiceView extends RelativeLayout implements View.OnClickListener {

	private Activity activity;

	private RelativeLayout recordingView;
	private ImageView iv_record_play_start;
	private ImageView iv_record_play_stop;
	private SeekBar seekbar_record_play_seekbar;
	private TextView tv_play_time;
	private VoicePlayHelper voicePlayHelper;
	/**
	 * One entry per URL in list order; an entry with an empty path is still waiting for its
	 * download.
	 */
	private List<TranVoice> tranVoices = new ArrayList<TranVoice>();
	private SpotsDialog loadingDialog;
	/**
	 * Index into tranVoices of the clip that the start button resumes and the completion listener
	 * advances.
	 */
	private int playPosition = 0;
	/**
	 * Set when playVoice finds a missing file and cleared when the last download fills its entry;
	 * it decides whether playVoice sends message 3 itself.
	 */
	private boolean haveDown = false;

	public PlayVoiceView(Context context) {
		super(context);
		initView(context);
	}

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PlayVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// The cast requires an Activity context; any other context throws ClassCastException here.
		activity = (Activity) context;
		recordingView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_play_voice, null);
		addView(recordingView);
		recordingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iv_record_play_start = (ImageView) recordingView.findViewById(R.id.iv_record_play_start);
		iv_record_play_stop = (ImageView) recordingView.findViewById(R.id.iv_record_play_stop);
		tv_play_time = (TextView) recordingView.findViewById(R.id.tv_play_time);
		seekbar_record_play_seekbar = (SeekBar) recordingView.findViewById(R.id.seekbar_record_play_seekbar);
		voicePlayHelper = VoicePlayHelper.getInstance(activity);
		iv_record_play_start.setOnClickListener(this);
		iv_record_play_stop.setOnClickListener(this);
		voicePlayHelper.setOnCompletionListener(new VoicePlayHelper.OnCompletionListener() {
			@Override
			public void OnCompletion() {
				// Example with three clips: finishing index 2 makes playPosition 3, which equals
				// the size, so it wraps to 0 and the start button comes back instead of playing.
				playPosition++;
				if (playPosition < tranVoices.size()) {
					voicePlayHelper.playVoice(tranVoices.get(playPosition).getVoicePath(), playPosition, seekbar_record_play_seekbar);
				} else {
					playPosition = 0;
					iv_record_play_start.setVisibility(VISIBLE);
					iv_record_play_stop.setVisibility(INVISIBLE);
				}
			}
		});
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		// A failure from the helper is swallowed, and the buttons then keep their current state.
		try {
			voicePlayHelper.pause();
			iv_record_play_start.setVisibility(VISIBLE);
			iv_record_play_stop.setVisibility(INVISIBLE);
		} catch (Exception e) {

		}
	}

	public void cancel() {
		if (voicePlayHelper != null) {
			voicePlayHelper.stopPlayVoice();
		}
		// Cancels every pending request tagged with this activity, including the clip downloads
		// from duowFile.
		OkHttpUtils.getInstance().cancelTag(activity);
		// tranVoices is kept, so start can replay the list from the first clip without downloading
		// again.
		playPosition = 0;
		iv_record_play_start.setVisibility(VISIBLE);
		iv_record_play_stop.setVisibility(INVISIBLE);
		if (seekbar_record_play_seekbar != null) {
			seekbar_record_play_seekbar.setProgress(0);
		}
	}

	public void setPlayTime(String time) {
		if (tv_play_time != null && !TextUtils.isEmpty(time)) {
			try {
				// The value is parsed as whole seconds; a non-numeric value is ignored and the
				// label keeps its text.
				tv_play_time.setText(stom(Integer.parseInt(time)));
			} catch (Exception e) {

			}
		}

	}

	private String stom(int Duration) {
		// Example: 75 becomes 1''15 and 45 stays 45; seconds are not zero-padded, so 61 gives
		// 1''1.
		if (Duration >= 60) {
			return Duration / 60 + "''" + Duration % 60;
		} else {
			return Duration + "";
		}
	}

	/**
	 * 设置文件路径 用于播放语音
	 */
	public void setFullFileName(SpotsDialog loadingDialog, String fullFileName, String VoiceTimeLength) {
		if (TextUtils.isEmpty(fullFileName)) {
			return;
		}
		// If the helper's current path equals this list, the existing tranVoices is reused and
		// playback restarts at index 0, with no download and no network check.
		if (voicePlayHelper.getPlayPaht().equals(fullFileName)) {
			voicePlayHelper.playVoice(tranVoices.get(0).getVoicePath(), 0, seekbar_record_play_seekbar);
		} else {
			this.loadingDialog = loadingDialog;
			haveDown = false;
			voicePlayHelper.setTimeLength(VoiceTimeLength);
			String[] arr = fullFileName.split(",");
			List<String> paths = Arrays.asList(arr);
			KLog.i("paths.size()" + paths.size());
			tranVoices.clear();
			// The network check runs only when a file is missing and the host is the course
			// content page. Type 0 shows a toast and stops, 1 plays, and 2 or 3 ask first; any
			// other value does nothing.
			if (haveDown(paths) && activity instanceof UnivCourseContentActivity) {
				int netType = ((UnivCourseContentActivity) activity).getNetType();
				KLog.e("网络状态" + netType);
				switch (netType) {
				case 0:
					CommonUtil.showToast(activity, "无网络，请检查后重试");
					break;
				case 1:
					playVoice(paths);
					break;
				case 2:
				case 3:
					netTypewarn(paths);
					break;
				}
			} else {
				playVoice(paths);
			}
		}

	}

	/**
	 * 播放语音
	 */
	private void playVoice(List<String> paths) {
		// loadingDialog must already have been set by setFullFileName.
		loadingDialog.show();
		loadingDialog.setMessage("加载数据");
		for (int i = 0; i < paths.size(); i++) {
			String filePath = "";
			// A file already on disk gives the entry its path at once. A missing one keeps an
			// empty path until setFilePath fills it.
			if (getVoiceFile(paths.get(i)).exists()) {
				filePath = getVoiceFile(paths.get(i)).getPath();
			} else {
				haveDown = true;
				duowFile(paths.get(i));
			}
			tranVoices.add(new TranVoice(UUID.randomUUID().toString(), filePath, paths.get(i), 0));
		}
		// When nothing had to be downloaded, message 3 starts playback at once. Otherwise only the
		// onResponse that finds every path filled sends it. onError logs and dismisses the loading
		// dialog, so after a failed download the batch never reaches message 3.
		if (!haveDown) {
			handler1.sendEmptyMessage(3);
		}
	}

	/**
	 * 是否需要下载 有一个就是true
	 * 
	 * @return
	 */
	private boolean haveDown(List<String> paths) {
		// Returns true at the first missing file; an empty list returns false.
		for (int i = 0; i < paths.size(); i++) {
			if (!getVoiceFile(paths.get(i)).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 下载完成处理事件
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				loadingDialog.dismiss();
				// An empty first path only logs and leaves the buttons unchanged.
				if (!TextUtils.isEmpty(tranVoices.get(0).getVoicePath())) {
					iv_record_play_start.setVisibility(INVISIBLE);
					iv_record_play_stop.setVisibility(VISIBLE);
					voicePlayHelper.playVoice(tranVoices.get(0).getVoicePath(), 0, seekbar_record_play_seekbar);
				} else {
					KLog.e("请设置音频地址");
				}
				break;
			}
		}
	};

	/**
	 * 下载语音文件
	 */
	private void duowFile(String url) {
		// Each missing URL gets its own request, all tagged with the activity so cancel stops them
		// together. Responses may arrive in any order, which is why setFilePath matches entries by
		// name rather than by index.
		OkHttpUtils.get().url(url).tag(activity).build().execute(new FileCallBack(getVoicePath(), url.substring(url.length() - 36, url.length())) {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.i(e.getMessage());
				loadingDialog.dismiss();
			}

			@Override
			public void onResponse(File response, int id) {
				KLog.i("downloaded:" + response.getPath());
				setFilePath(response.getPath());
				if (isFinish()) {
					haveDown = false;
					handler1.sendEmptyMessage(3);
				}
			}
		});
	}

	private void setFilePath(String filePath) {
		for (int i = 0; i < tranVoices.size(); i++) {
			KLog.d(filePath);
			KLog.d(tranVoices.get(i).getVoiceUrl());
			KLog.d(filePath.substring(filePath.length() - 36, filePath.length()));
			// Only the first entry whose URL ends with the saved file's name is filled, and then
			// the loop stops.
			if (tranVoices.get(i).getVoiceUrl().endsWith(filePath.substring(filePath.length() - 36, filePath.length()))) {
				tranVoices.get(i).setVoicePath(filePath);
				break;
			}
		}
	}

	/**
	 * 判断是否下载完毕
	 * 
	 * @return
	 */
	private boolean isFinish() {
		// An empty list counts as finished.
		for (int i = 0; i < tranVoices.size(); i++) {
			if (TextUtils.isEmpty(tranVoices.get(i).getVoicePath())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_record_play_start:
			// Resumes at playPosition, so after a pause or a finished clip it plays the current
			// entry. With no list or an unfilled path it only logs and shows a toast.
			if (tranVoices.size() > 0 && playPosition < tranVoices.size() && !TextUtils.isEmpty(tranVoices.get(playPosition).getVoicePath())) {
				iv_record_play_start.setVisibility(INVISIBLE);
				iv_record_play_stop.setVisibility(VISIBLE);
				voicePlayHelper.playVoice(tranVoices.get(playPosition).getVoicePath(), playPosition, seekbar_record_play_seekbar);
			} else {
				KLog.e("请设置音频地址");
				Toast.makeText(activity, "选择播放课程", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_record_play_stop:
			iv_record_play_start.setVisibility(VISIBLE);
			iv_record_play_stop.setVisibility(INVISIBLE);
			voicePlayHelper.pause();
			break;
		}
	}

	private String getVoicePath() {
		// Creates the download folder on external storage before FileCallBack writes into it;
		// getVoiceFile builds the same folder path.
		String local = Environment.getExternalStorageDirectory().toString() + File.separator + "30WangXiao" + File.separator;
		File destDir = new File(local);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return local;
	}

	/**
	 * 判断本地是否存在那文件
	 */
	private File getVoiceFile(String fileUrl) {
		String local = Environment.getExternalStorageDirectory().toString() + File.separator + "30WangXiao" + File.separator;
		// The local file name is the last 36 characters of the URL. The same suffix is used as the
		// download name in duowFile and as the match key in setFilePath, so the three must stay in
		// step. A URL shorter than 36 characters makes substring throw.
		return new File(local + fileUrl.substring(fileUrl.length() - 36, fileUrl.length()));
	}

	/**
	 * 如果无wifi又手动设置流量播放 流量播放
	 */
	private void netTypewarn(final List<String> paths) {
		// "Always use" also stores the no-Wi-Fi playback preference before playing, while "this
		// time" only plays.
		DialogFactory
				.getConfirmDialog(activity, "流量提示", "现在没有wifi，本次使用会消耗较大流量。", "总是使用", "本次使用", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UnivPreferences.getInstance().saveNoWifiPlay(true);
						playVoice(paths);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playVoice(paths);
					}
				}).show();
	}
}
