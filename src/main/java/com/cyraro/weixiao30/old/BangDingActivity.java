/*
 * Shows the bangding layout inside the BaseOneActivity frame. initView sets nothing up, and the
 * click handler reads the clicked view's id and then returns without acting on it.
 */
package com.cyraro.weixiao30.old;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class BangDingActivity extends BaseOneActivity implements OnClickListener {
	private TextView b_weixin, b_qq, b_sina, b_phone;
	private User currentUser;
	private String b_phonenum;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding);
		initView();
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
