/*
 * Plays one course video full screen in a VideoView added to the layout's frame, with a
 * MediaController whose visibility also toggles the back button. The URL comes from the intent:
 * either a CourseLessonModel's hls_url (type 16, which also posts a watch record) or a plain
 * string. Every start goes through caPlay, which checks the saved no-Wi-Fi preference, the current
 * network type and a one-time flag. Otherwise netTypewarn asks the user and then calls start
 * again. On first prepare a study record is posted and playback is paused with the controller
 * shown; on completion another study record is posted and a replay-or-leave dialog appears.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseLessonModel;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.university.help.UnivPreferences;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;

import java.util.HashMap;

public class VideoPlayActivity extends Activity implements View.OnClickListener {

	private VideoView vv_player;
	// 返回图片
	private ImageView img_back;
	private MediaController mediaController;
	private CourseLessonModel courseLessonModel;
	private int type;
	private String play_url;
	private FrameLayout fl_all;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Guards the work in onPrepared so the study record and the forced pause happen only on the
	 * first prepare, not on later prepares such as after a replay resume.
	 */
	private boolean isFirst = true;
	/**
	 * Set by the "本次使用" choice; lets caPlay pass off Wi-Fi for the rest of this activity's life
	 * without saving a preference.
	 */
	private boolean onlyOnePlay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window will reject
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_play);
		initView();

	}

	public void initView() {
		Intent activityIntent = getIntent();
		// A missing extra defaults to 16, so a caller passing only a Parcelable lesson under
		// "course_video_url" needs no type.
		type = activityIntent.getIntExtra("course_video_type", 16);
		// type 为 16 时传入的是课时对象，取其 hls_url；其他值时传入的是视频地址字符串
		if (type == 16) {
			courseLessonModel = activityIntent
					.getParcelableExtra("course_video_url");
			play_url = courseLessonModel.hls_url;
			setCourseWatchPeople();
		} else {
			play_url = activityIntent
					.getStringExtra("course_video_url");
		}

		// Turns a ".m3u" suffix into ".m3u8", for example ".../index.m3u" becomes
		// ".../index.m3u8".
		if (play_url.endsWith(".m3u")) {
			play_url += "8";
		}

		// Must run before the VideoView is used, since its start override reads UnivPreferences
		// through caPlay.
		UnivPreferences.init(this);
		// Every start request, whether from the controller, the replay button or the warning
		// dialog, passes through caPlay. When it fails, a dialog is shown instead of playing.
		vv_player = new VideoView(this) {
			@Override
			public void start() {
				if (caPlay()) {
					KLog.e("开始播放");
					super.start();
				} else {
					netTypewarn();
				}
			}
		};
		img_back = (ImageView) findViewById(R.id.img_back);
		fl_all = (FrameLayout) findViewById(R.id.fl_all);
		// Index 0 puts the video at the bottom of the FrameLayout's drawing order, so img_back and
		// other children stay on top of it.
		fl_all.addView(vv_player, 0);

		Uri uri = Uri.parse(play_url);
		vv_player.setVideoURI(uri);

		// The back image follows the controller: it is shown and hidden together with the playback
		// bar.
		mediaController = new MediaController(this) {
			@Override
			public void show(int timeout) {
				super.show(timeout);
				img_back.setVisibility(View.VISIBLE);
				KLog.e("mediaController-show");
			}

			@Override
			public void hide() {
				super.hide();
				img_back.setVisibility(View.GONE);
				KLog.e("mediaController-hide");
			}
		};
		vv_player.setMediaController(mediaController);
		vv_player.requestFocus();
		vv_player
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// Example: the first prepare posts the study record and pauses. The
						// 1000000 ms timeout keeps the controller up until the user presses play,
						// and that press then goes through caPlay.
						if (isFirst) {
							InsertStudyRecord();
							vv_player.pause();
							mediaController.show(1000000);
							isFirst = false;
						}

					}
				});

		vv_player
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion always posts a study record for a logged-in user with a
						// lesson, whether or not IsStudy was already 1.
						setCourseWatchRecord();
						new AlertDialog.Builder(VideoPlayActivity.this)
								.setTitle("视频播放完成！")
								.setNeutralButton("重播",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// resume() reopens the video after playback ends;
												// start() then goes through the same network check
												// as the first play.
												vv_player.resume();
												vv_player.start();
											}
										})
								.setNegativeButton("返回",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
												VideoPlayActivity.this
														.finish();
											}
										}).show();
					}
				});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

/**
 * 网络连接判断
 * 
 * @return
 */
private boolean caPlay() {
	// Play is allowed when the user chose to always play off Wi-Fi, when the active network is
	// Wi-Fi, or after a one-time consent in this activity.
	if (UnivPreferences.getInstance().getNoWifiPlay()) {
		return true;
	} else if (getNetworkType() == ConnectivityManager.TYPE_WIFI) {
		return true;
	} else if (onlyOnePlay){
		return true;
	}else{
	return false;
	}
	}

public int getNetworkType() {
	// With no active or available network the result stays 0, the same value as
	// ConnectivityManager.TYPE_MOBILE, so caPlay treats it like mobile data.
	int netType = 0;
	ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
	if (netInfo != null && netInfo.isAvailable()) {
	String netName = netInfo.getTypeName();
	netType = netInfo.getType();
	} 
	return netType;
	}

@Override
public void onClick(View v) {
	
}
/**
 * 网络状态警告
 */
private void netTypewarn() {
	// Both buttons end by calling start again, which now passes caPlay through the saved
	// preference or through onlyOnePlay.
	DialogFactory.getConfirmDialog(this, "流量提示",
	"现在没有wifi，本次使用会消耗较大流量。", "总是使用", "本次使用",
	new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	UnivPreferences.getInstance().saveNoWifiPlay(true);
	vv_player.start();
	}
	},
	new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	onlyOnePlay = true;
	vv_player.start();
	}
	}).show();
	}

	public void InsertStudyRecord() {
		// Posts only for a lesson not already marked studied (IsStudy != 1); UserID is sent only
		// when a user is logged in.
		if (courseLessonModel != null && courseLessonModel.IsStudy != 1) {
			HashMap<String, Object> parameter = new HashMap<String, Object>();
			if (WXHelper.getUserManage().getCurrentUser() != null) {
				parameter.put("UserID", WXHelper.getUserManage()
						.getCurrentUser().shuFaUser.iD);
			}
			parameter.put("actionType", "CourseInfo/InsertStudyRecord");
			parameter.put("CourseID", courseLessonModel.CourseID);
			parameter.put("LessonNO", courseLessonModel.LessonNo);
			KLog.e("添加学习记录参数?" + parameter.toString());
			GetData.getInstance().getShuFa("CourseInfo/InsertStudyRecord", parameter,
					false);
		}
	}

	/**
	 * 添加观看
	 */
	private void setCourseWatchPeople() {

		// Requires a logged-in user with a non-empty id. The photo path joins
		// WXSetting.qiNiuFaceImagePath, the user's userNum and ".jpg"; nothing in this activity
		// listens for the reply.
		if (UserManage.getInstance().isLogin
				&& !TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().shuFaUser.iD)) {
			HashMap<String, Object> parameter = new HashMap<String, Object>();

			parameter.put("CourseID", courseLessonModel.CourseID);
			parameter.put("UserID",
					WXHelper.getUserManage().getCurrentUser().shuFaUser.iD);
			parameter.put("UserName",
					WXHelper.getUserManage().getCurrentUser().shuFaUser.nickName);
			parameter.put("Photo", WXSetting.qiNiuFaceImagePath
					+ WXHelper.getUserManage().getCurrentUser().userNum
					+ ".jpg");
			GetData.getInstance().getShuFa("CourseInfo/InsertWatchRecord", parameter,
					false);

		} 

	}

	/**
	 * 添加学习记录
	 */
	private void setCourseWatchRecord() {

		// Checks both the lesson and the current user, since plain URL playback leaves
		// courseLessonModel null and the user may be logged out.
		if (courseLessonModel != null
				&& WXHelper.getUserManage().getCurrentUser() != null
				&& !TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().shuFaUser.iD)) {
			HashMap<String, Object> parameter = new HashMap<String, Object>();

			parameter.put("CourseID", courseLessonModel.CourseID);
			parameter.put("UserID",
					WXHelper.getUserManage().getCurrentUser().shuFaUser.iD);
			parameter.put("LessonNO", courseLessonModel.LessonNo);
			GetData.getInstance().getShuFa("CourseInfo/InsertStudyRecord", parameter,
					false);

		} 

	}
}
