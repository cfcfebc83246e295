/*
 * Edits the current user's signature. The box is prefilled from the user object, and Save sends a
 * User.EditInfo request with key Signature. On status 1 the sent text is written to the user,
 * saved, and the screen closes. Any other status shows the server's error text and keeps the
 * screen open.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 修改签名,jianjie
 */
public class JianjieActivity extends Activity implements View.OnClickListener {
	private ImageView btnback;
	private EditText jianjie;
	/**
	 * Holds the exact text sent by MesNum. The result handler stores this value, not the current
	 * box contents.
	 */
	private String editjianjie;
	private TextView btnbaocun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjie);
		initView();
	}

	private void initView() {
		btnback = (ImageView) findViewById(R.id.tv_back_jianjie);
		btnback.setOnClickListener(this);
		btnbaocun = (TextView) findViewById(R.id.jianjie_baocun);
		btnbaocun.setOnClickListener(this);
		jianjie = (EditText) findViewById(R.id.edt_jianjie);
		jianjie.setText(WXHelper.getUserManage().getCurrentUser().signature);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianjie_baocun:
			MesNum();
			break;
		case R.id.tv_back_jianjie:
			finish();
			break;

		default:
			break;
		}

	}
	
private void MesNum() {
		
		JSONObject jsonObject = new JSONObject();

		try {

			// The text is captured at send time, so edits made while the request is pending are
			// not stored.
			editjianjie = jianjie.getText().toString();
			
			jsonObject.put("Key", "Signature");
			jsonObject.put("Value", editjianjie);
			GetData.getInstance().getNetData("User.EditInfo",
					jsonObject.toString(), false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void onEventMainThread(NetBackData back) {
		
		// Any User.EditInfo result received while this screen is resumed is handled here.
		if (back.methName.equals("User.EditInfo")) {
			switch (back.statusCode) {
			case 1:
				System.out.println("-----testuser---------------");
				// The stored signature is the value that was sent, then
				// persisted before the screen closes.
				WXHelper.getUserManage().getCurrentUser().signature = editjianjie;
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				finish();
				break;
			default:
				CommonUtil.showToast(this, back.errorText);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registration is tied to onResume and onPause, so results are processed only while this
		// screen is in front.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
