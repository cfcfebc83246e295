/*
 * Feedback screen: the user types text, picks one of two targets on two tabs, and taps the "提交"
 * button that addViewToToolbar puts on the toolbar. Empty text only shows a toast. Otherwise
 * updateFK checks login, opening LoginActivity for a result and retrying in onActivityResult, then
 * checks the network and posts JSON with "Content" and "To" to "v1/Feedback.Add" through GetData.
 * The reply comes back as a NetBackData event over EventBus, which is registered only between
 * onResume and onPause. On NET_BACK_OK the screen shows a toast and closes itself one second
 * later.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FanKuiActivity extends BaseOneActivity implements View.OnClickListener {
	private final static  int REQUEST_CODE_LOGIN= 302;
	private EditText fk_cont;
	private TextView fk_left;
	private TextView fk_right;
	private ImageView img_left;
	private ImageView img_right;
	/**
	 * Sent as "To" in the request; it starts at 1, the same value the fk_right tab sets, while the
	 * fk_left tab sets 2.
	 */
	private int fankui_type = 1;
	/**
	 * Holds the text from the last submit tap, so a retry after login sends the same message
	 * without reading the field again.
	 */
	private String fk_msg;// 反馈的消息
	// toolbar上的完成按钮
	private TextView bt_complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fankui);
		init();
	}

	@Override
	protected void init() {
		super.init();
		toolbar.setTitle("意见反馈");
		initView();
	}

	private void initView() {
		fk_cont = (EditText) findViewById(R.id.fankui_cont);
		fk_left = (TextView) findViewById(R.id.fk_left);
		fk_left.setOnClickListener(this);
		fk_right = (TextView) findViewById(R.id.fk_right);
		fk_right.setOnClickListener(this);

		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);

		// Only img_left gets a drawable here; onClick later switches visibility between img_left
		// and img_right.
		img_left.setBackgroundResource(R.drawable.find_zuo);
	}

	// toolbar右侧
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("提交");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(0xffffffff);
		bt_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the text is read, so it is gone whether the submit
				// goes ahead or only the toast appears.
				InputMethodManager immm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				immm.hideSoftInputFromWindow(bt_complete.getWindowToken(), 0);
				fk_msg = fk_cont.getText().toString();
				// Only an exactly empty string is rejected, so input such as "   " still reaches
				// updateFK.
				if (!fk_msg.equals("")) {
					updateFK();
				} else {
					CommonUtil.showToast(FanKuiActivity.this, "请您提交您宝贵的意见");
				}
			}
		});
	}
	
	@Override
    public boolean onMyClickHome() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses bt_complete's window token, so this needs addViewToToolbar to have created the
        // button first.
        imm.hideSoftInputFromWindow(bt_complete.getWindowToken(), 0);
        finish();
        return true;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fk_left:
			fk_left.setTextColor(getResources().getColor(R.color.font_d01414));
			fk_right.setTextColor(getResources().getColor(R.color.font_acabab));
			img_left.setVisibility(View.VISIBLE);
			img_right.setVisibility(View.GONE);
			fankui_type = 2;
			break;

		case R.id.fk_right:
			fk_right.setTextColor(getResources().getColor(R.color.font_d01414));
			fk_left.setTextColor(getResources().getColor(R.color.font_acabab));
			img_right.setVisibility(View.VISIBLE);
			img_left.setVisibility(View.GONE);
			fankui_type = 1;
			break;
		}

	}

	private void updateFK() {
		// Login is checked before the network, so a user who is not logged in goes to
		// LoginActivity even when offline.
		if (!com.cyraro.weixiao30.manage.UserManage.getInstance().isLogin) {
			Intent intent = new Intent(FanKuiActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
			
		}else if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(this, "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Content", fk_msg);
				jsonObject.put("To", fankui_type);
				// The response is not returned here; it arrives later in onEventMainThread as a
				// NetBackData whose methName matches this string.
				GetData.getInstance().getNetData("v1/Feedback.Add", jsonObject.toString(),false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    // Only a successful login resumes the submit; a cancelled login leaves the screen and its
	    // text as they were.
	    if(requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK){
	        updateFK();
	    }
	}

	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData event reaches this method, so the method name filters out replies
		// meant for other screens; status codes other than NET_BACK_OK are ignored with no
		// message.
		if (netData.methName.equals("v1/Feedback.Add")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 反馈成功
				CommonUtil.showToast(this, "反馈成功");
				// The one-second delay keeps the success toast on screen before the activity
				// finishes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						FanKuiActivity.this.finish();
					}
				}, 1000);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering on pause means a reply that arrives while the screen is in the background
		// is not delivered to this activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with onPause, so it happens again each time the screen returns to
		// the foreground.
		EventBus.getDefault().register(this);
	}
}
