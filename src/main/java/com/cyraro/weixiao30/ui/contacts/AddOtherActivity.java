/*
 * Shows an editable name prefilled from the current user's username, plus a right-side toolbar
 * button labelled for binding. Clicking only prints a line when the view id matches
 * tv_toolbar_textview.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class AddOtherActivity extends BaseOneActivity implements View.OnClickListener{
	private TextView add_other_save;
	private String add_other_input_name;
	private EditText add_other_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addother);
		initview();
	}

	private void initview() {
		add_other_name = (EditText) findViewById(R.id.add_other_name);
		// With a null username, string concatenation makes the text end in "null".
		add_other_name.setText("我是"+ WXHelper.getUserManage().getCurrentUser().username);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		add_other_save=(TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview,null);
		// 设置在标题栏最右边
		Toolbar.LayoutParams lp = getLpToolbarRight(45,35);
		add_other_save.setText("绑定");
		toolbar.addView(add_other_save,lp);
		add_other_save.setTextColor(android.graphics.Color.WHITE);
		add_other_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The toolbar button reaches this case only if its inflated view carries the id
			// tv_toolbar_textview. Nothing is read from the input either way.
			case R.id.tv_toolbar_textview:
				System.out.println("11111111111111111111111111");
				break;

			default:
				break;
		}
	}

}
