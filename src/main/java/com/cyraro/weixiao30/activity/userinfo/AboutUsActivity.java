/*
 * Shows the about page: the installed version label and three rows that open the user agreement,
 * the official site, or a confirm dialog for calling support. Both link rows start
 * All_AboutActivity with the same extras except school_type, which tells that page what to show.
 * The phone row builds its dial intent only after the user confirms.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.All_AboutActivity;
import com.cyraro.weixiao30.global.base.BaseOneActivity;

public class AboutUsActivity extends BaseOneActivity implements
		View.OnClickListener {

	private TextView about_banben;
	private String versionName = "";
	private LinearLayout layout_phone, layout_xieyi, layout_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.aboutus);
		toolbar.setTitle("关于我们"); // 设置标题内容

		layout_phone = (LinearLayout) findViewById(R.id.about_dianhua);
		layout_phone.setOnClickListener(this);

		about_banben = (TextView) findViewById(R.id.about_banben);

		layout_xieyi = (LinearLayout) findViewById(R.id.about_xieyi);

		layout_url = (LinearLayout) findViewById(R.id.about_guanfang);
		layout_url.setOnClickListener(this);
		layout_xieyi.setOnClickListener(this);

		// The version comes from the installed package; if the lookup throws, versionName stays
		// empty and the label keeps whatever text the layout set.
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi;
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			about_banben.setText("版本:" + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 用户协议
		case R.id.about_xieyi:
			Intent in = new Intent();
			// "four" selects the agreement content; the other two extras are the same for both
			// link rows.
			in.putExtra("school_type", "four");
			in.putExtra("school_flag", "school_name");
			in.putExtra("school_url", "school_url");
			in.setClass(this, All_AboutActivity.class);
			startActivity(in);
			break;
		// 官方网址
		case R.id.about_guanfang:
			Intent myschool = new Intent();
			// "five" selects the official site content.
			myschool.putExtra("school_type", "five");
			myschool.putExtra("school_flag", "school_name");
			myschool.putExtra("school_url", "school_url");
			myschool.setClass(this, All_AboutActivity.class);
			startActivity(myschool);
			break;
		// 客服电话
		case R.id.about_dianhua:
			// The neutral button confirms the call. ACTION_DIAL opens the dialer with the number;
			// it needs no permission.
			new AlertDialog.Builder(this).setTitle("确定拨打电话吗?")
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String number = "4000000000";
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + number));
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling only closes the dialog; no intent is built.
							dialog.cancel();
						}
					}).show();
			break;
		default:
			break;
		}
	}

}
