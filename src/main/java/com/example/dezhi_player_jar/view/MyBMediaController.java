/*
 * Extends the player's BMediaController with an overlay view that shows the video name, a clock
 * and a lock button. show and hide add and remove that overlay on the activity's content view, and
 * show does nothing once lock is false. Pressing the lock button hides the controls, shows the
 * caller's lock layout and sends messages 101 and 200 to the caller's handler. A background thread
 * refreshes the clock once a second through a handler until the activity finishes or changes
 * configuration.
 */
package com.example.dezhi_player_jar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BMediaController;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.entity.Global;

import java.sql.Timestamp;

@SuppressLint("InlinedApi")
public class MyBMediaController extends BMediaController{

	private String timeString;
	private TextView nametTextView, timeTextView;
	private Button lock_btn;
	private Activity mActivity;
	private View mView;
	private Handler mHandler;
	private RelativeLayout mlock_layout;
	/**
	 * True while the controls may be shown. The lock button sets it to false, which makes show()
	 * do nothing. It is public so callers can read or reset it.
	 */
	public boolean lock = true;
	
	
	public MyBMediaController(Activity activity, RelativeLayout video_view_lock_layout, Handler handler) {
		super(activity);

		mActivity = activity;
		mlock_layout = video_view_lock_layout;
		mHandler = handler;
		
		// mHandler_time already exists here, because field initializers run before this
		// constructor body; the thread waits one second before its first message.
		new TimeThread().start();
		
		mView = LayoutInflater.from(getContext()).inflate(MyUtil.getResourceId(getContext(), "video_button", "layout"),null);
		initView(mView);
		
		lock_btn = (Button) mView.findViewById(MyUtil.getResourceId(getContext(), "lock_btn", "id"));
		//锁屏按钮
		lock_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(lock){
					lock = false;
					hide();
					mlock_layout.setVisibility(View.VISIBLE);
					// Clearing any pending 101 before posting leaves exactly one scheduled 3000 ms
					// later.
					mHandler.removeMessages(101);
					mHandler.sendEmptyMessageDelayed(101, 3000);
					mHandler.sendEmptyMessage(200);
				}
				
			}
		});
	}

	@Override
	public void show() {
		
		if(lock){
			// The overlay is removed, then re-added, so it sits on top and is never added twice;
			// addView throws if the view already has a parent.
			super.show();
			((android.view.ViewGroup) mActivity.findViewById(android.R.id.content)).removeView(mView);
			((android.view.ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mView);
		}
		
	}
	
	@Override
	public void hide() {
		// Removes the overlay together with the base controls so it never stays visible on its
		// own.
		super.hide();
		((android.view.ViewGroup) mActivity.findViewById(android.R.id.content)).removeView(mView);
	}

	private void initView(View view) {
		
		nametTextView = (TextView) view.findViewById(MyUtil.getResourceId(getContext(), "movie_name", "id"));
		nametTextView.setText(Global.VIDEONAME);
		timeTextView = (TextView) view.findViewById(MyUtil.getResourceId(getContext(), "movie_time", "id"));
		// Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f..., so characters 11 to 15 are
		// hh:mm; for a time part 09:07:30.5 this yields 09:07.
		timeString = (new Timestamp(System.currentTimeMillis())).toString().substring(11, 16);
		timeTextView.setText(timeString);
	}
	
	
	class TimeThread extends Thread {
		@Override
		public void run() {
			// Sleeps first, then posts what=1. The exit condition is checked only after each post,
			// so one more tick can follow the activity starting to finish. An interrupt ends the
			// thread.
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1; // 1 表示刷新时间显示
					mHandler_time.sendMessage(msg);

				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			} while (!mActivity.isFinishing() && !mActivity.isChangingConfigurations());
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds this
	 * controller, and the timeTextView updates run on that thread.
	 */
	private Handler mHandler_time = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 刷新时间显示（时:分）
				timeString = (new Timestamp(System.currentTimeMillis())).toString().substring(11, 16);
				timeTextView.setText(timeString);
				break;
			}
		}
	};

}
