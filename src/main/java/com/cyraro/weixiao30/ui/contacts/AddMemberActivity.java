/*
 * Shows the addmembers layout under a fixed toolbar title; its click handler does nothing.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.os.Bundle;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class AddMemberActivity extends BaseOneActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmembers);
		initvew();
	}
	private void initvew() {
		toolbar.setTitle("添加成员");
	}
	@Override
	public void onClick(View v) {
	}
	

}
