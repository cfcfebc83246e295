/*
 * Shows the teacher class layout. The back control finishes the activity, and the create control
 * opens CreateClassActivity. Clicks on any other registered view fall to the default case and do
 * nothing.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

public class TeacherClassActivity extends Activity implements View.OnClickListener {
	private TextView btnback, btncreate;
	private LinearLayout myclss_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachclass);
		initView();
	}

	private void initView() {
		btnback = (TextView) findViewById(R.id.tv_back_teachclass);
		btnback.setOnClickListener(this);
		btncreate = (TextView) findViewById(R.id.class_create);
		btncreate.setOnClickListener(this);
		myclss_name = (LinearLayout) findViewById(R.id.iteam_teacher_class);
		myclss_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_teachclass:
			this.finish();
			break;
		case R.id.class_create:
			Intent i = new Intent();
			i.setClass(this, CreateClassActivity.class);
			startActivity(i);
			// Finishing right after startActivity takes this screen off the back stack, so leaving
			// CreateClassActivity does not return here.
			this.finish();
			break;
			
		default:
			break;
		}
	}
}
