/*
 * Records a voice clip using start, stop and choose buttons, a running time label and two rows of
 * level bars, driving a RecordHelper that each view creates for itself. Button clicks call the
 * helper, and the helper reports back through the onRecordListener methods: recording for elapsed
 * time, tone for input level, stop with the file name, and error. The choose button hands the file
 * and its duration to the OnChooseListener. If recording is still running, it stops it first and
 * leaves the delivery to the stop callback. After delivery fullFileName and isRecord reset, so a
 * new recording must start before choose does anything again.
 */
package com.cyraro.weixiao30.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.university.help.RecordHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;

/**
 * @Description：录音类
 */

public class RecordVoice extends RelativeLayout implements View.OnClickListener, RecordHelper.onRecordListener {

	private Activity activity;

	private RelativeLayout recordingView;
	private TextView tv_record_time;
	private ImageView iv_record_start;
	private ImageView iv_record_stop;
	private ImageView iv_record_choose;
	private RecordHelper recordHelper;
	private OnChooseListener onChooseListener;
	private OnRecordListener onRecordListener;
	/**
	 * File name from the last stop callback, kept until choose hands it on.
	 */
	private String fullFileName = "";
	/**
	 * Set by start and cleared on delivery or by restart; choose is ignored while it is false.
	 */
	private boolean isRecord = false;
	private LinearLayout ll_tone;
	private LinearLayout ll_tone_bg;
	/**
	 * Widest the level bar may grow, in pixels; getToneMaxWidth recomputes it from the screen
	 * width.
	 */
	private int maxWidth = 160;

	public RecordVoice(Context context) {
		super(context);
		initView(context);
	}

	public RecordVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecordVoice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		activity = (Activity) context;
		recordingView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_record_voice, null);
		addView(recordingView);
		recordHelper = new RecordHelper();
		recordHelper.setOnRecordListener(this);
		recordingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv_record_time = (TextView) recordingView.findViewById(R.id.tv_record_time);
		iv_record_start = (ImageView) recordingView.findViewById(R.id.iv_record_start);
		iv_record_stop = (ImageView) recordingView.findViewById(R.id.iv_record_stop);
		iv_record_choose = (ImageView) recordingView.findViewById(R.id.iv_record_choose);
		ll_tone = (LinearLayout) recordingView.findViewById(R.id.ll_tone);
		ll_tone_bg = (LinearLayout) recordingView.findViewById(R.id.ll_tone_bg);
		iv_record_start.setOnClickListener(this);
		iv_record_stop.setOnClickListener(this);
		iv_record_choose.setOnClickListener(this);
		getToneMaxWidth();
	}

	/**
	 * 选择录音时回调
	 * 
	 * @param onChooseListener
	 */
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}

	/**
	 * 录音时长回调
	 * 
	 * @param onRecordListener
	 */
	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.onRecordListener = onRecordListener;
	}

	/**
	 * 获取音波最大距离
	 */
	private void getToneMaxWidth() {
		// Also keeps the soft keyboard hidden on the host window.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int _screenWidth = dm.widthPixels;
		// Example: a 1080 px wide screen at density 3 gives 1080 − 156 × 3 = 612 px.
		maxWidth = _screenWidth - DensityUtil.dp2px(activity, 156);
		KLog.d("ll_tone_bg.getWidth()" + ll_tone_bg.getWidth());
		KLog.d("maxWidth" + maxWidth);
		initToneView();
	}

	/**
	 * 初始化音波view
	 */
	private void initToneView() {
		// One image per 4dp slot: with maxWidth 612 px at density 3 this is 612 / 12 = 51 images,
		// added to each of the two rows.
		int maxCout = maxWidth / (DensityUtil.dp2px(activity, 4));
		for (int i = 0; i < maxCout; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			imageView.setImageResource(R.drawable.lan1);
			ll_tone.addView(imageView);
			ImageView imageView1 = new ImageView(activity);
			imageView1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			imageView1.setImageResource(R.drawable.h1);
			ll_tone_bg.addView(imageView1);
		}
	}

	/**
	 * 重新录音
	 */
	public void restart() {
		// Resets only the view. The helper is not called, and the stop button's visibility is left
		// as it is.
		isRecord = false;
		iv_record_start.setVisibility(VISIBLE);
		tv_record_time.setText("00:00");
		ll_tone.setVisibility(View.GONE);
	}

	/**
	 * 开始录音
	 */
	private void start() {
		try {
			isRecord = true;
			recordHelper.restart();
			iv_record_start.setVisibility(INVISIBLE);
			iv_record_stop.setVisibility(VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * 结束录音
	 */
	private void stop(int Type) {
		try {
			// Type 0 comes from the stop button and 1 from choose. The stop(String, int) callback
			// delivers the file to the listener only for type 1.
			recordHelper.stop(Type);
			ll_tone.setVisibility(View.GONE);
			iv_record_start.setVisibility(VISIBLE);
			iv_record_stop.setVisibility(INVISIBLE);
		} catch (Exception e) {

		}
	}

	public void cancel() {
		try {
			recordHelper.cancel();
		} catch (Exception e) {

		}
	}

	/**
	 * 设置最大时长
	 */
	public void setMaxSecond(int maxSecond) {
		recordHelper.setMaxSecond(maxSecond);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始录音
		case R.id.iv_record_start:
			start();
			break;
		// 停止录音
		case R.id.iv_record_stop:
			stop(0);
			break;
		// 选择音频
		case R.id.iv_record_choose:
			// Example: choose during recording calls stop(1), and the file arrives through the
			// stop callback. Choose after the stop button delivers the stored fullFileName
			// directly.
			if (isRecord) {
				if (!recordHelper.isStopRecord()) {
					stop(1);
				} else {
					if (onChooseListener != null) {
						onChooseListener.OnChoose(fullFileName, recordHelper.getDuration());
						// Cleared only when a listener took the file; with no listener, the name
						// and isRecord stay.
						fullFileName = "";
						isRecord = false;
					}
				}
			}
			break;
		}
	}

	@Override
	public void recording(int second, String time) {
		if (!TextUtils.isEmpty(time)) {
			tv_record_time.setText(time);
		}
		if (onRecordListener != null) {
			onRecordListener.OnRecording(second);
		}
	}

	@Override
	public void stop(String fileName, int type) {
		KLog.d("stop=fileName" + fileName);
		// The name is stored for every type, so a recording ended by the stop button or by the
		// limit can still be chosen later.
		fullFileName = fileName;
		switch (type) {
		case 1:
			if (onChooseListener != null) {
				onChooseListener.OnChoose(fullFileName, recordHelper.getDuration());
				fullFileName = "";
				isRecord = false;
			}
			break;
		// Type 2 only shows the limit toast, and the file waits for a choose click.
		case 2:
			Toast.makeText(activity, "已经到最长录音时间", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void tone(double amp) {
		try {
			KLog.d("tone" + amp);
			ll_tone.setVisibility(View.VISIBLE);
			LayoutParams params = (LayoutParams) ll_tone.getLayoutParams();
			// Each 3 units of amplitude add one 4dp step. Example at density 3: amp 30 gives 10 ×
			// 12 − 1 = 119 px. An amp below 3 gives −1, which is clamped to 0.
			int tone = (int) (amp / 3);
			params.width = (DensityUtil.dp2px(activity, 4)) * tone - 1;
			if (params.width > maxWidth) {
				params.width = maxWidth;
			}
			if (params.width < 0) {
				params.width = 0;
			}
			KLog.d("width" + params.width);
			ll_tone.setLayoutParams(params);
		} catch (Exception e) {
		}
	}

	@Override
	public void error(int type) {
		// Resets the buttons and level bar without touching isRecord or fullFileName. It then
		// shows a confirm dialog whose buttons run no code of their own.
		CommonUtil.showToast(activity, "录音失败,请检查设置后重试");
		ll_tone.setVisibility(View.GONE);
		iv_record_start.setVisibility(VISIBLE);
		iv_record_stop.setVisibility(INVISIBLE);
		DialogFactory
				.getConfirmDialog(activity, "权限提示", "麦克风没有声音，可能是微校录音权限被禁。",
						activity.getString(R.string.cancel), activity.getString(R.string.ok), null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
	}

	/**
	 * Receives the elapsed whole seconds from each recording callback.
	 */
	public interface OnRecordListener {
		void OnRecording(int second);
	}

	/**
	 * Receives the recorded file name and the helper's duration when a recording is chosen.
	 */
	public interface OnChooseListener {
		void OnChoose(String fileName, int duration);
	}
}
