/*
 * Shows the createclass form, with class name and year fields and a create button. Only the back
 * view gets this activity as its click listener, and clicking it finishes the activity.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;

public class CreateClassActivity extends Activity implements OnClickListener {

	private TextView btnback;
	private Button create_update;
	private EditText create_calss, create_year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createclass);
		initView();

	}

	private void initView() {
		btnback = (TextView) findViewById(R.id.tv_back_cerateclass);
		btnback.setOnClickListener(this);
		// The button and both EditTexts are looked up and kept, but no listener or input handling
		// is attached to them.
		create_update = (Button) findViewById(R.id.btn_create_class);
		create_calss = (EditText) findViewById(R.id.create_banji_name);
		create_year = (EditText) findViewById(R.id.create_banji_year);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_cerateclass:
			finish();
			break;

		// Any other view id is ignored.
		default:
			break;
		}

	}

}
