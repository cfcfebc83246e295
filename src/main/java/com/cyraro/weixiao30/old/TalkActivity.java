/*
 * Shows the talk layout with a single back text view; tapping it finishes the activity, and any
 * other click that reaches this listener is ignored.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

public class TalkActivity extends Activity implements View.OnClickListener {
	private TextView btnback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk);
		initView();
	}

	private void initView() {
		btnback=(TextView)findViewById(R.id.tv_back_talk);
		btnback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_back_talk:
			finish();
			break;
		default:
			break;
		}
	}
}
