/*
 * Collects a recipient name, phone and address and sends them as a new delivery address; on
 * success it opens AddReActivity and closes itself. onClick checks the input before initData
 * builds the request, and onEventMainThread handles the reply.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends Activity implements View.OnClickListener {
	private TextView btnback;
	private EditText btn_name;
	private EditText btn_phone;
	private EditText btn_add;
	private String name;
	private String address;
	private String phone;
	private Button btn_Add;
	/**
	 * Sent to AddReActivity as the flag extra; it stays 1 throughout this class.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address);
		initView();
	}

	private void initView() {
		btnback = (TextView) findViewById(R.id.tv_new_adress);
		btnback.setOnClickListener(this);
		btn_name = (EditText) findViewById(R.id.edt_add_name);
		btn_phone = (EditText) findViewById(R.id.edt_add_phone);
		btn_add = (EditText) findViewById(R.id.edt_add_add);
		btn_Add = (Button) findViewById(R.id.btn_ladd_ress);
		btn_Add.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_adress:
			finish();
			break;
		case R.id.btn_ladd_ress:
			name = btn_name.getText().toString();
			phone = btn_phone.getText().toString();
			address = btn_add.getText().toString();
			// Fields are checked in the order name, phone, address, and only the first empty one
			// is reported; only an exact empty string fails, so spaces pass.
			if (name.equals("")) {
				CommonUtil.showToast(this, "收件人不能为空");
			} else if (phone.equals("")) {
				CommonUtil.showToast(this, "手机号码不能为空");
			} else if (address.equals("")) {
				CommonUtil.showToast(this, "地址不能为空");
			} else {
				initData();
			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// AreaID is a fixed value; only the other three fields come from the form.
			jsonObject.put("AreaID", "123");
			jsonObject.put("UserMobile", phone);
			jsonObject.put("UserChineseName", name);
			jsonObject.put("UserAddress", address);
			GetData.getInstance().getNetData(
					"v1/UserPresentAddress.AddAddress", jsonObject.toString(),
					false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UserPresentAddress.AddAddress")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "新建地址成功");
				Intent i = new Intent();
				// After a success, AddReActivity is started with flag and this screen finishes, so
				// going back does not return to the form.
				i.putExtra("flag", flag);

				i.setClass(NewAddressActivity.this, AddReActivity.class);
				startActivity(i);
				finish();
				break;
			default:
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
