/*
 * Shows the find_ceshi layout, and tapping its tv_find_ceshi view closes the activity; nothing
 * else is handled.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

public class Find_CeshiActivity extends Activity implements View.OnClickListener {
private TextView btnback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_ceshi);
		initView();
	}

	private void initView() {
		btnback=(TextView) findViewById(R.id.tv_find_ceshi);
		btnback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_ceshi:
			finish();
			break;
		// Any other clicked view falls through here and does nothing.
		default:
			break;
		}
	}

}
