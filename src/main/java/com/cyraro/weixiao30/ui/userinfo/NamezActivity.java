package com.cyraro.weixiao30.ui.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Edits the current user's display name from a toolbar Save button. A non-empty name is sent to
 * v1/User.EditInfo when the user is logged in and not flagged as logged in elsewhere. Otherwise
 * the name is written straight to the cached user and persisted. Network replies arrive as
 * NetBackData events on the main thread while the screen is resumed, and a successful reply
 * updates and saves the cached user before the screen closes.
 */
public class NamezActivity extends BaseOneActivity implements View.OnClickListener {
	private TextView bt_complete;
	private EditText username;
	private String name;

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
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("保存");
		// bt_complete is the only view given this listener, so its inflated id must be
		// tv_toolbar_textview for onClick to reach the save branch.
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
			// Only the empty string is rejected; a name made only of spaces passes and is saved.
			if (!name.equals("") && name.length() > 0) {
				if (UserManage.getInstance().isLogin && !UserManage.getInstance().isOtherPlaceLogin) {
					submitName();
				} else {
					WXHelper.getUserManage().getCurrentUser().username = username.getText().toString();
					NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
					finish();
				}
			} else {
				CommonUtil.showToast(NamezActivity.this, "用户名不能为空");
			}
			break;
		default:
			break;
		}
	}

	private void submitName() {
		// 网络状态1表示无网络
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(NamezActivity.this, "无网络连接");
		} else {
			// 提交用户名
			JSONObject jsonObject = new JSONObject();
			try {
				name = username.getText().toString();
				jsonObject.put("Key", "UserName");
				jsonObject.put("Value", name);
				GetData.getInstance().getNetData("v1/User.EditInfo", jsonObject.toString(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.EditInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// After a successful reply the cached name is the full name that was sent.
				WXHelper.getUserManage().getCurrentUser().username = name;
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				finish();
				break;
			default:
				// On failure the cached user is left unchanged and the screen stays open with the
				// server's error text shown.
				CommonUtil.showToast(NamezActivity.this, netData.errorText);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
