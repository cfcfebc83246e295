/*
 * Shows the details of a single payment record. The record id comes from the launching intent's
 * "wallet_id" extra. The six detail TextViews are bound, and "v1/UserPaymentPay.GetPay" is sent
 * with a body of {"ID": id}. The reply arrives as a NetBackData event on the main thread while the
 * activity is resumed, and onEventMainThread matches it by method name.
 */
package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class Wallet_DetailActivity extends BaseOneActivity implements
		View.OnClickListener {
	private TextView wallet_datil_class, wallet_datil_num, wallet_datil_money,
			wallet_datil_data, wallet_datil_old_data, wallet_datil_buy;
	private String wallet_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_detail);
		toolbar.setTitle("消费详情");
		// initview must run first, because it sets wallet_id, which the request body uses.
		initview();
		Wallet_Deatil();

	}

	private void initview() {
		// If the extra is missing this is null, and JSONObject.put with a null value leaves the
		// key out, so the body becomes "{}".
		wallet_id = getIntent().getStringExtra("wallet_id");

		System.out.println("============================" + wallet_id);
		wallet_datil_class = (TextView) findViewById(R.id.waller_detail_class);
		wallet_datil_num = (TextView) findViewById(R.id.waller_detail_object);
		wallet_datil_money = (TextView) findViewById(R.id.waller_detail_money);
		wallet_datil_data = (TextView) findViewById(R.id.waller_detail_data);
		wallet_datil_old_data = (TextView) findViewById(R.id.waller_detail_old_data);
		wallet_datil_buy = (TextView) findViewById(R.id.waller_detail_buy_data);
	}

	private void Wallet_Deatil() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", wallet_id);
			GetData.getInstance().getNetData("v1/UserPaymentPay.GetPay",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	public void onEventMainThread(NetBackData netData) {
		// All registered screens receive every reply, so only the GetPay method name is handled
		// here.
		if (netData.methName.equals("v1/UserPaymentPay.GetPay")) {// 消费详情
			switch (netData.statusCode) {

			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// This pairs with registering in onResume, keeping exactly one registration while the
		// screen is visible.
		super.onPause();
		// 注销本界面的EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册EventBus监听相关事件
		EventBus.getDefault().register(this);
	}

}
