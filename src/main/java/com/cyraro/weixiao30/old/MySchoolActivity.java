/*
 * Shows the user's school summary and links to school-related screens. onCreate sets up the views
 * and sends a ListMyPortal request. When onEventMainThread sees that request succeed, it fills
 * rank, points, version, level and school name from the current user held by WXHelper's user
 * manager, not from the reply data. Taps open the school site, the report, notice or course
 * screens, and the site opens only when the user's unit has a domain name.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoActivity;
import com.cyraro.weixiao30.ui.activity.TongjiActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MySchoolActivity extends Activity implements View.OnClickListener {
	private TextView btnbck;
	private User user;
	private WebView my_school;
	private TextView school_mingci;
	private TextView school_jifen;
	private TextView school_banben;
	private TextView school_jifenl;
	private TextView school_dengji;
	private TextView school_rongyu;
	private LinearLayout school_liulan;
	private LinearLayout school_gonggao;
	private TextView school_fabu;
	private TextView school_name;
	private LinearLayout school_baobiao;
	private LinearLayout school_guanli;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myschool);

		initView();
		MySchoolJifen();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_school:
			finish();
			break;
		case R.id.liulanwangxiao:
			Intent myschool = new Intent();
			// The site address is the current user's unit domain name, read fresh on each tap.
			url = WXHelper.getUserManage().getCurrentUser().unit.domainName;
			myschool.setClass(this, All_AboutActivity.class);
			myschool.putExtra("activity_type", "my_myschool_url");
			myschool.putExtra("activity_url", url);
			System.out.println("================" + url);
			// With no domain name only the toast is shown and All_AboutActivity is not started.
			if (url == null) {
				Toast.makeText(this, "您所在学校没有注册", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(myschool);
			}
			break;

		// 统计报表
		case R.id.tongjibaobiao:
			Intent ina = new Intent();
			ina.setClass(this, TongjiActivity.class);
			startActivity(ina);
			break;

		// 公告
		case R.id.myschool_gonggao:
			Intent i = new Intent();
			i.setClass(this, GongGaoActivity.class);
			startActivity(i);
			break;

		// 会员管理
		case R.id.huiyuanguanli:
			Intent gl = new Intent();
			gl.setClass(this, SFCourseActivity.class);
			startActivity(gl);
			break;

		default:
			break;
		}

	}

	void initView() {
		btnbck = (TextView) findViewById(R.id.tv_back_school);
		btnbck.setOnClickListener(this);
		school_mingci = (TextView) findViewById(R.id.paimingshunxu);
		school_jifen = (TextView) findViewById(R.id.jifen);
		school_banben = (TextView) findViewById(R.id.school_banben);
		school_jifenl = (TextView) findViewById(R.id.school_jifen);
		school_dengji = (TextView) findViewById(R.id.school_dengji);
		school_rongyu = (TextView) findViewById(R.id.school_rongyu);
		school_liulan = (LinearLayout) findViewById(R.id.liulanwangxiao);
		school_liulan.setOnClickListener(this);
		school_gonggao = (LinearLayout) findViewById(R.id.myschool_gonggao);
		school_gonggao.setOnClickListener(this);
		school_fabu = (TextView) findViewById(R.id.school_fabu);
		school_fabu.setOnClickListener(this);
		school_name = (TextView) findViewById(R.id.school_name);
		school_baobiao = (LinearLayout) findViewById(R.id.tongjibaobiao);
		school_baobiao.setOnClickListener(this);
		school_guanli = (LinearLayout) findViewById(R.id.huiyuanguanli);
		school_guanli.setOnClickListener(this);

	}

	private void MySchoolJifen() {
		JSONObject jsonObject = new JSONObject();
		// Sends an empty JSON object as the request body; of the reply, only the success status is
		// used.
		try {
			GetData.getInstance().getNetData("v1/Unit.ListMyPortal",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/Unit.ListMyPortal")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A negative season rank is shown as 0, otherwise the number itself; for example,
				// -1 shows 0 and 12 shows 12.
				if (WXHelper.getUserManage().getCurrentUser().SeasonRank < 0) {
					school_mingci.setText("0");
				} else {
					school_mingci.setText(""
							+ WXHelper.getUserManage().getCurrentUser().SeasonRank);
				}
				// Numbers are turned into text by prefixing an empty string, so setText gets a
				// String rather than an int that it would treat as a resource id.
				school_jifen.setText(""
						+ WXHelper.getUserManage().getCurrentUser().SeasonPoint);
				school_banben.setText(WXHelper.getUserManage().getCurrentUser().Ver);
				school_jifenl.setText(""
						+ WXHelper.getUserManage().getCurrentUser().Point);
				school_dengji.setText(""
						+ WXHelper.getUserManage().getCurrentUser().Level);
				school_rongyu.setText(WXHelper.getUserManage().getCurrentUser().LevelName);
				// A null school name falls back to the default title.
				if (WXHelper.getUserManage().getCurrentUser().SchoolName == null) {
					school_name.setText("我的网校");
				} else {
					school_name.setText(WXHelper.getUserManage().getCurrentUser().SchoolName);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Network events reach this screen only between onResume and onPause.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
