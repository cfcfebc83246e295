/*
 * Shows the class screen from the myclass layout and sets its title on the toolbar inherited from
 * BaseOneActivity.
 */
package com.cyraro.weixiao30.old;

import android.os.Bundle;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class MyClassActivity extends BaseOneActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclass);
		toolbar.setTitle("我的班级");
		initView();
	}

	private void initView() {
	};
}
