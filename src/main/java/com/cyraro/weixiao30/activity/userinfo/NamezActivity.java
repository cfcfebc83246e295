/*
 * Edits the current user's display name. A toolbar Save button rejects empty input, checks the
 * network state, cuts the name to at most five chars and sends it as a User.EditInfo request with
 * key UserName. On status 1 that same value is written to the current user, saved, and the screen
 * closes. On failure the server's error text is shown and the screen stays open.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 修改名字
 */
public class NamezActivity extends BaseOneActivity implements View.OnClickListener {
	private EditText username;
	/**
	 * Set in onClick and then overwritten in MesNum with the possibly shortened value that is
	 * actually sent.
	 */
	private String name;
	private TextView bt_complete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.namez);
		toolbar.setTitle("修改名称");
		initView();
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// The save button is inflated from toolbar_textview, so onClick matches it by
		// R.id.tv_toolbar_textview, not by a view field.
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("保存");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
	}
	
	
	private void initView() {
		username = (EditText) findViewById(R.id.name_namezhen);
		username.setText(WXHelper.getUserManage().getCurrentUser().username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_textview:
			name = username.getText().toString();
			// Only the empty string is rejected. A name made only of spaces passes through to
			// MesNum.
			if (name.equals("") || name.length()<=0) {
				CommonUtil.showToast(this, "用户名不能为空");
			}else {
				MesNum();
			}
			
			break;
		default:
			break;
		}

	}
	
private void MesNum() {
		
		// 1 表示无网络
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(this,"无网络连接");
		}else {
			JSONObject jsonObject = new JSONObject();

			try {
				// The name is cut to 5 chars. For example, a 7-char entry keeps its first 5 chars,
				// and a 3-char entry is sent unchanged.
				if (username.getText().toString().length()>5) {
					name = username.getText().toString().substring(0,5);
				}else {
					name =username.getText().toString();
				}
				jsonObject.put("Key", "UserName");
				jsonObject.put("Value", name);
				// The reply is not returned here. It arrives as a NetBackData in
				// onEventMainThread.
				GetData.getInstance().getNetData("User.EditInfo",
						jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void onEventMainThread(NetBackData back) {
		
		if (back.methName.equals("User.EditInfo")) {
			switch (back.statusCode) {
			case 1:
				System.out.println("-----testuser---------------");
				// Uses the name prepared in MesNum so the stored name matches the value
				// sent.
				WXHelper.getUserManage().getCurrentUser().username = name;
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				finish();
				
				break;
			default:
				// On failure the entered text stays in the box, so the user can retry.
				CommonUtil.showToast(this, back.errorText);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Results are handled only while this screen is resumed, between onResume and onPause.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
