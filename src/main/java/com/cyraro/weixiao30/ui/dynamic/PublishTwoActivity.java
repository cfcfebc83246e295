/*
 * Screen for writing a reply of up to 300 characters to a feed item or to a comment on it, chosen
 * by the "type" extra. Text changes keep the toolbar's 发送 button enabled only for non-empty text
 * and show how many characters remain. For a comment reply, the send click tags the text for
 * "usernum" with FormateStringUtils.addReply and asks GetData for
 * "v1/FeedComment.AddUserFeedComment". The answer arrives later as a NetBackData event, which
 * shows a toast and, on success, closes the screen. EventBus registration lasts only from onResume
 * to onPause, so answers that arrive while the screen is paused are not received here.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

public class PublishTwoActivity extends BaseOneActivity {
	public static final int TYPE_REPLAY_COMMENT = 1;//回复评论
	public static final int TYPE_REPLAY_DYNAMIC = 0;//回复动态
	/**
	 * Either TYPE_REPLAY_DYNAMIC, the default when the extra is absent, or TYPE_REPLAY_COMMENT.
	 */
	private int type;
	private String feedID;
	private Intent activityIntent;
	private EditText et_content_word; // 回复内容
	private TextView tv_text_length_tip; // 显示文字数目
	private LinearLayout ll_outside;
	private TextView bt_complete;
	private BiaoQingView biaoQingView;
	private BiaoQingViewConfig config;
	/**
	 * Read only for TYPE_REPLAY_COMMENT; for other types it stays null.
	 */
	private String usernum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
		initActivitySetUp();
	}

	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("发送");
		toolbar.addView(bt_complete, lp);
		// Starts disabled and dimmed (alpha 0x44 over white) until the text watcher sees at least
		// one character.
		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44ffffff);
	}

	private void initActivityView() {
		activityIntent=getIntent();
		type=activityIntent.getIntExtra("type", TYPE_REPLAY_DYNAMIC);
		if(type==TYPE_REPLAY_COMMENT){
			feedID=activityIntent.getStringExtra("feedID");
			usernum=activityIntent.getStringExtra("usernum");
		}else if(type==TYPE_REPLAY_DYNAMIC){
			feedID=activityIntent.getStringExtra("feedID");
		}
		setContentView(R.layout.activity_publish_two);
		toolbar.setTitle("回复");
		et_content_word = (EditText) findViewById(R.id.et_content_word);
		tv_text_length_tip = (TextView) findViewById(R.id.tv_text_length_tip);
		ll_outside = (LinearLayout) findViewById(R.id.ll_outside);
		// Must run after et_content_word and ll_outside are found, because the emoticon config
		// stores both references.
		initBiaoQingView();
		biaoQingView.setView(true, true, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_DOWN that reaches the activity itself, not one consumed by a child view,
		// resets the emoticon view with setView(true, false, false). This is the same call home
		// uses when the panel is open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			biaoQingView.setView(true, false, false);

		}
		return super.onTouchEvent(event);
	}

	private void initBiaoQingView() {
		config = BiaoQingViewConfig.getConfigThree(this, ll_outside);
		config.getVisibleList().add(1);
		config.getAllEdit().add(et_content_word);
		// The callbacks are left empty; replies are sent from the toolbar button, not from the
		// emoticon view's send.
		config.callback = new BiaoQingBaseListener(this) {
			@Override
			public void onkeyBoardHideTwo() {
			}
			@Override
			public void onkeyBoardShow(int keyboardHeight) {
			}
			@Override
			public void onSendButtonClick(String msg) {
			}
		};
		biaoQingView = new BiaoQingView(config);
	}

	@Override
	public boolean onMyClickHome() {
		super.onMyClickHome();
		// If the emoticon panel's view is showing, home only closes the panel and returns true;
		// otherwise it returns false after super has handled home.
		if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
			biaoQingView.setView(true, false, false);
			return true;
		}
		return false;
	}

	public void onEventMainThread(NetBackData netData) {
			// Every NetBackData posted on the bus reaches this subscriber, so the method name
			// filters out answers to other requests. Any status other than Constant.NET_BACK_OK
			// counts as failure and leaves the screen open with the text kept.
			if (netData.methName.equals("v1/FeedComment.AddUserFeedComment")) {
				switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					CommonUtil.showToast(this, "发送成功");
					finish();
					break;
				default:
					CommonUtil.showToast(this, "发送失败");
					break;
				}
			}
	}

	private void initActivityData() {
	}

	private void initActivitySetUp() {
		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44ffffff);
		//显示剩余字数
		et_content_word.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
				// Example: empty text disables send; typing one character enables it and shows
				// 299字.
				if (s.length() == 0) {
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				} else {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				}
				// 更新剩余字数
				tv_text_length_tip.setText(300 - s.length() + "字");
				// The remaining count can go negative. For example, 305 characters shows -5字 in
				// red, and exactly 300 shows 0字, also in red, although sending is still allowed.
				if (300 - s.length() > 0) {
					tv_text_length_tip.setTextColor(0xff999999);
				} else {
					tv_text_length_tip.setTextColor(0xffd01414);
				}
			}
		});
		bt_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again on send because the watcher only colours the counter and does not
				// stop input; 300 characters pass, 301 are refused with a toast.
				if(et_content_word.getText().toString().length()>300){
					CommonUtil.showToast(v.getContext(), "不能超过300字");
				}else{
					// 回复评论
					if(type==TYPE_REPLAY_COMMENT){
						String content=FormateStringUtils.addReply(et_content_word.getText().toString(), usernum);
						// The result is not returned here; it comes back through
						// onEventMainThread.
						GetData.getInstance().getNetData("v1/FeedComment.AddUserFeedComment",
								GetRequestData.getSendCommentString(feedID, content), false);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Registering on resume and unregistering on pause keeps the subscription balanced across
		// the lifecycle.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
}
