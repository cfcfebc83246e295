/*
 * Shows the chengji layout. A click on the tv_back_chengji view finishes the activity.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

public class ChengJiActiity extends Activity implements OnClickListener {

	private TextView btnback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengji);
		initview();
	}

	private void initview() {
		btnback = (TextView) findViewById(R.id.tv_back_chengji);

	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id fall through and are ignored.
		switch (v.getId()) {
		case R.id.tv_back_chengji:
			finish();
			break;
		}
	}

}
