/*
 * Shows the verification screen for joining a group that asks a question. Its submit button in the
 * toolbar accepts the typed answer only when it is not empty.
 */
package com.cyraro.weixiao30.ui.group;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class GroupAnswerActivity extends BaseOneActivity implements OnClickListener{
	private EditText group_answer_edtitext_question;
	private TextView bt_complete;
	private String my_answer;
	private TextView group_answer_class_name;
	private TextView group_answer_question;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupansow);
		initview();
	}
	/**
	 * The class name and question views are looked up here, but this file never sets their text.
	 */
	private void initview() {
		toolbar.setTitle("验证信息");
		group_answer_class_name=(TextView) findViewById(R.id.group_answer_class_name);
		group_answer_question=(TextView) findViewById(R.id.group_answer_question);
		group_answer_edtitext_question=(EditText) findViewById(R.id.group_answer_edtitext_question);
		
	}
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("提交");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_textview:
			 my_answer=group_answer_edtitext_question.getText().toString();
			// An empty answer shows a toast and returns.
			if(my_answer.equals("") || my_answer.length()<=0){
				Toast.makeText(this, "答案不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			
			break;


		default:
			break;
		}
	}

}
