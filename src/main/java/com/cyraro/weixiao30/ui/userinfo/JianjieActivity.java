/*
 * Edits the current user's signature. The field starts with the cached value, and the save button
 * posts the text to the v1/User.EditInfo request, whose reply comes back as a NetBackData event.
 * On success the cached user is updated, persisted through NetDataHandler and the screen closes.
 * On failure the server's error text is shown in a toast.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class JianjieActivity extends Activity implements View.OnClickListener {
	private ImageView btnback;
	private EditText jianjie;
	private TextView btnbaocun;
	private String  editjianjie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjie);
		initView();
	
	}
	
	
	private void initView() {
		
		btnback=(ImageView) findViewById(R.id.tv_back_jianjie);
		btnback.setOnClickListener(this);
		
		btnbaocun = (TextView) findViewById(R.id.jianjie_baocun);
		
		btnbaocun.setOnClickListener(this);
		
		jianjie = (EditText) findViewById(R.id.edt_jianjie);
		
		
		jianjie.setText(WXHelper.getUserManage().getCurrentUser().signature);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_jianjie:   //返回
				finish();
			break;
		
		case R.id.jianjie_baocun:
					submitSignature();
			break;

		default:
			break;
		}
	}
	
	private void submitSignature() {
		
		//提交简介
		JSONObject jsonObject = new JSONObject();
		try {
			// The text is kept in a field so the reply handler stores exactly what was sent, even
			// if the user edits the box in the meantime. The body looks like
			// {"Key":"Signature","Value":"hi"}.
			editjianjie = jianjie.getText().toString();
			jsonObject.put("Key", "Signature");
			jsonObject.put("Value", editjianjie);
			GetData.getInstance().getNetData("v1/User.EditInfo", jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	

	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData on the bus reaches this subscriber, so replies to other requests are
		// ignored by checking the method name.
		if (netData.methName.equals("v1/User.EditInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				System.out.println("-----testuser---------------");
					WXHelper.getUserManage().getCurrentUser().signature = editjianjie;
					NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
					finish();
				break;
			default:
				CommonUtil.showToast(JianjieActivity.this, netData.errorText);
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
		// The screen subscribes only between onResume and onPause, so a reply that arrives while
		// it is not in front is not handled here.
		EventBus.getDefault().register(this);
	}
}
