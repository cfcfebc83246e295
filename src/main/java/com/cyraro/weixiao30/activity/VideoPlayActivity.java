/*
 * Plays one video full screen in a VideoView with the platform MediaController. The video address
 * is read from the launching Intent, playback starts as soon as the views are bound, and a dialog
 * at the end offers a replay or a return to the previous screen.
 */
package com.cyraro.weixiao30.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyraro.weixiao30.R;

public class VideoPlayActivity extends Activity implements View.OnClickListener{

	
	private SeekBar sb_progress;
	private VideoView vv_player;
    private String v_play_id;
    private boolean flag=true;
   
    /**
     * Moves the seek bar to the "current" value in a message divided by 1000, e.g. 65000 gives 65,
     * so the bar's progress is counted in thousandths of that value.
     */
    Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            sb_progress.setProgress(msg.getData().getInt("current", 0)/1000);
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Both window changes must come before setContentView, since a window feature cannot be
		 // requested after content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_play);
		
		// The "v_id" extra is passed straight to Uri.parse as the video
		// source.
		Intent i=getIntent();
		v_play_id=i.getStringExtra("v_id");
		System.out.println("-------------------------"+v_play_id);
		
		loadView();
	}

	public void loadView(){
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		vv_player = (VideoView) findViewById(R.id.vv_player);
		 
		//设置播放视频源
		Uri uri = Uri.parse(v_play_id);
		vv_player.setVideoURI(uri);
		//设置控制视频播放
		MediaController mc = new MediaController(this);
			vv_player.setMediaController(mc);
		//开始播放视频
		vv_player.start();
		//获取焦点
		vv_player.requestFocus();
		vv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			//视频播放完毕监听事件
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				new AlertDialog.Builder(VideoPlayActivity.this)
				.setTitle("视频播放完成！")				
				.setNeutralButton("重播", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Replay calls resume and then start on the same VideoView rather than
						// building a new player.
						vv_player.resume();
						vv_player.start();
						
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Cancelling the dialog and finishing closes the player and returns to the
						// screen that launched it.
						finish();
					}
				})
				.show();
			}
		});
	}
	
	@Override
	public void onClick(View v) {}

}
