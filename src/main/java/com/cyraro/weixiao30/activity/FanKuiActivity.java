/*
 * Collects feedback text plus a two-way target choice and sends them to the server as a
 * "Feedback.Add" request. The two header tabs set fankui_type. The toolbar submit button copies
 * the EditText into fk_msg and calls updateFK, which builds the JSON body. The reply arrives later
 * as a NetBackData event, so the activity registers with EventBus in onResume and unregisters in
 * onPause. A successful reply closes the screen after one second.
 */
package com.cyraro.weixiao30.activity;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FanKuiActivity extends BaseOneActivity implements OnClickListener {

	private TextView fk_left, fk_right, bt_complete;
	private EditText fk_cont;
	private ImageView img_left, img_right;
	/**
	 * Sent to the server as "To". It starts at 1 and changes only when a tab is tapped in onClick:
	 * the left tab sets 2 and the right tab sets 1.
	 */
	private int fankui_type = 1;
	/**
	 * Holds the text most recently read by the submit button, which updateFK then puts in the
	 * request body.
	 */
	private String fk_msg;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui);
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

		// At start only the left indicator is highlighted; the right one keeps its layout
		// background until a tab is tapped.
		img_left.setBackgroundResource(R.drawable.find_zuo);
	}

	@Override
	protected void addViewToToolbar() {
		
		super.addViewToToolbar();
		
		// Inflated with a null parent because toolbar.addView attaches it with the
		// Toolbar.LayoutParams built just below.
		bt_complete = (TextView) LayoutInflater
				.from(FanKuiActivity.this)
				.inflate(
						R.layout.toolbar_textview,
						null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45,
				35);
		bt_complete.setText("提交");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {

				System.out.println("======================="
						+ FanKuiActivity.this.fk_msg);
				// The keyboard is hidden before the text is checked, so it goes away whether the
				// request is sent or the empty-text toast shows.
				InputMethodManager immm = (InputMethodManager) FanKuiActivity.this
						.getSystemService(Service.INPUT_METHOD_SERVICE);
				immm.hideSoftInputFromWindow(
						FanKuiActivity.this.bt_complete.getWindowToken(), 0);

				FanKuiActivity.this.fk_msg = FanKuiActivity.this.fk_cont
						.getText().toString();
				// Only a completely empty string is rejected; text made of spaces alone is still
				// submitted.
				if (!FanKuiActivity.this.fk_msg.equals("")) {
					FanKuiActivity.this.updateFK();
				} else {
					CommonUtil.showToast(FanKuiActivity.this, "请您提交您宝贵的意见");
				}
			}
		});
	}

	@Override
	public boolean onMyClickHome() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		// Uses bt_complete's window token, so this expects addViewToToolbar to have created the
		// button.
		imm.hideSoftInputFromWindow(bt_complete.getWindowToken(), 0);
		FanKuiActivity.this.finish();
		return true;
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.fk_left:
			this.fk_left.setTextColor(this.getResources().getColor(
					R.color.font_d01414));
			this.fk_right.setTextColor(this.getResources().getColor(
					R.color.font_acabab));

			this.img_left.setBackgroundResource(R.drawable.find_zuo);
			this.img_right.setBackgroundResource(R.color.heng_two);
			// Tapping a tab moves both the red label colour and the find_zuo indicator to that
			// tab, then stores its target value.
			this.fankui_type = 2;
			break;
		case R.id.fk_right:
			this.fk_right.setTextColor(this.getResources().getColor(
					R.color.font_d01414));
			this.fk_left.setTextColor(this.getResources().getColor(
					R.color.font_acabab));

			this.img_right.setBackgroundResource(R.drawable.find_zuo);
			this.img_left.setBackgroundResource(R.color.heng_two);
			this.fankui_type = 1;
			break;

		}
	}

	private void updateFK() {

		// When netState is 1, a no-connection toast shows and nothing is sent; any other state
		// goes ahead with the request.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(this, "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Content", this.fk_msg);
				jsonObject.put("To", this.fankui_type);

				// No result comes back from this call; the outcome arrives through
				// onEventMainThread as a NetBackData whose methName is "Feedback.Add".
				GetData.getInstance().getNetData("Feedback.Add",
						jsonObject.toString(), false);
			} catch (Exception e) {

				// A failure while building the JSON is only printed, so the user sees no message.
				e.printStackTrace();
			}
		}

	}

	public void onEventMainThread(final NetBackData netData) {

		// Events for other request names are ignored, and only status 1 is handled; any other
		// status code leaves the screen open with no message.
		if (netData.methName.equals("Feedback.Add")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "反馈成功");
				// Closing is delayed by 1000 ms so the success toast can be seen before the
				// activity finishes.
				new Handler().postDelayed(new Runnable() {

					@Override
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
		// Because the activity unregisters while paused, a reply that arrives during that time is
		// not delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		EventBus.getDefault().register(this);
	}

}
