/*
 * Lets the user report a post identified by intent extras. Tapping one of six rows picks a numeric
 * report type, and some rows also reveal a description box. The submit button posts FeeID,
 * ReportTypeID and ReportDescription through GetData under the method name Report.ReportFeed. The
 * reply comes back as a NetBackData event on the main thread, matched by that method name. Status
 * 1 shows a toast and closes the screen. Events reach the activity only between onResume and
 * onPause, while it is registered with EventBus.
 */
package com.cyraro.weixiao30.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class JuBaoActivity extends BaseOneActivity implements
		View.OnClickListener {
	private LinearLayout jubao_guanggao, jubao_seqing, jubao_bushi,
			jubao_chaoxi, jubao_mingan, jubao_zhongjiang;
	private ImageView img_guanggao, img_seqing, img_bushi, img_chaoxi,
			img_mingan, img_zhongjiang, backbtn;
	private Button btn_jubao;
	private TextView dongtai_name;
	private EditText jubao_neirong; // 举报内容
	/**
	 * Description sent with the report. At submit it is reset to the box text when the box is
	 * visible, otherwise to null.
	 */
	private String cont_jubao;
	/**
	 * 举报类型
	 */
	private int type_jubao = 10; // 默认广告
	private Intent activityIntent;
	private String dynamicID;
	private String dynamicUserName;
	/**
	 * Stays 0 until any report row is tapped, then becomes 1. Submit refuses to send while it is
	 * 0, so the default type of 10 is never sent unless a row was tapped.
	 */
	private int flag= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initView, which prints the user name after "@". A missing
		// extra gives null here, which Java concatenation turns into "@null".
		activityIntent = getIntent();
		dynamicID = activityIntent.getStringExtra("dynamic_id");
		dynamicUserName = activityIntent.getStringExtra("dynamic_user_name");
		setContentView(R.layout.jubao);
		toolbar.setTitle("举报");

		initView();
	}

	// 点击左上角返回按钮事件
	@Override
	public boolean onMyClickHome() {
		finish();
		// Called after finish so the given animations play as this screen closes.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		return true;
	}

	@Override
	public void onClick(View v) {
		
		// Each row sets its type code (10 through 60 in steps of 10), sets flag, gives its own
		// icon jubao_hou and resets the other five to jubao_qian, so after any tap exactly one
		// icon carries jubao_hou. The rows coded 30, 40 and 60 show the description box; the other
		// three hide it.
		switch (v.getId()) {
		case R.id.jubao_guanggao:
			type_jubao = 10;
			flag  = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_guanggao.setBackgroundResource(R.drawable.jubao_hou);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_seqing:
			type_jubao = 20;
			flag = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_seqing.setBackgroundResource(R.drawable.jubao_hou);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_bushi:
			type_jubao = 30;
			flag = 1;
			// The value read here does not survive to the request, because submit rereads the box.
			cont_jubao = jubao_neirong.getText().toString();
			jubao_neirong.setVisibility(View.VISIBLE);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_hou);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_chaoxi:
			type_jubao = 40;
			flag = 1;
			cont_jubao = jubao_neirong.getText().toString();
			jubao_neirong.setVisibility(View.VISIBLE);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_hou);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_mingan:
			type_jubao = 50;
			flag = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_mingan.setBackgroundResource(R.drawable.jubao_hou);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_zhongjiang:
			type_jubao = 60;
			flag = 1;
			jubao_neirong.setVisibility(View.VISIBLE);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_hou);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.btn_jubao:
			// The keyboard is hidden on every submit tap, whether or not the report is then sent.
			InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
			immm.hideSoftInputFromWindow(btn_jubao.getWindowToken(), 0);
			if (flag > 0) {
				// 提交时读取最新输入的举报描述
				if (jubao_neirong.getVisibility() == View.VISIBLE) {
					cont_jubao = jubao_neirong.getText().toString();
				} else {
					// A hidden box means no description. A null value makes JSONObject.put drop
					// the ReportDescription key, so text typed under an earlier choice is not
					// sent.
					cont_jubao = null;
				}
				initData();
			} else {
				CommonUtil.showToast(this, "请选择举报内容");
			}
			
			break;
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		jubao_guanggao = (LinearLayout) findViewById(R.id.jubao_guanggao);
		img_guanggao = (ImageView) findViewById(R.id.img_guanggao);
		jubao_guanggao.setOnClickListener(this);
		
		jubao_seqing = (LinearLayout) findViewById(R.id.jubao_seqing);
		jubao_seqing.setOnClickListener(this);
		img_seqing = (ImageView) findViewById(R.id.img_seqing);
		jubao_bushi = (LinearLayout) findViewById(R.id.jubao_bushi);
		jubao_bushi.setOnClickListener(this);
		img_bushi = (ImageView) findViewById(R.id.img_bushi);
		jubao_chaoxi = (LinearLayout) findViewById(R.id.jubao_chaoxi);
		jubao_chaoxi.setOnClickListener(this);
		img_chaoxi = (ImageView) findViewById(R.id.img_chaoxi);
		jubao_mingan = (LinearLayout) findViewById(R.id.jubao_mingan);
		jubao_mingan.setOnClickListener(this);
		img_mingan = (ImageView) findViewById(R.id.img_mingan);
		jubao_zhongjiang = (LinearLayout) findViewById(R.id.jubao_zhongjiang);
		jubao_zhongjiang.setOnClickListener(this);
		img_zhongjiang = (ImageView) findViewById(R.id.img_zhongjiang);
		jubao_neirong = (EditText) findViewById(R.id.edt_jubao_content);
		btn_jubao = (Button) findViewById(R.id.btn_jubao);
		btn_jubao.setOnClickListener(this);
		
		dongtai_name = (TextView) findViewById(R.id.jubao_dongtai_name);
		dongtai_name.setText("@"+dynamicUserName);
	}

	/**
	 * Builds the request body from the fields onClick has set, so cont_jubao must already be
	 * refreshed before this runs. Any exception is printed and the report is not sent.
	 */
	private void initData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("FeeID", dynamicID);
			jsonObject.put("ReportTypeID", type_jubao);
			jsonObject.put("ReportDescription", cont_jubao);
			// The reply does not come back here; it arrives later through onEventMainThread.
			GetData.getInstance().getNetData("Report.ReportFeed",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 举报请求的返回结果
	 * 
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// Replies for other method names on the bus are ignored. Only status 1 is handled, so any
		// other status leaves the screen open with no message.
		if (netData.methName.equals("Report.ReportFeed")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "举报成功");
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Once unregistered, a reply arriving while this screen is paused is not delivered to it.
		super.onPause();
		// 注销
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		// Must stay balanced with the unregister in onPause, because EventBus throws if the same
		// subscriber is registered twice.
		super.onResume();
		// 订阅
		EventBus.getDefault().register(this);
	}
}
