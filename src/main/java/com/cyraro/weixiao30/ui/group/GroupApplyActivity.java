/*
 * Shows the join request screen for a group that requires approval. The message field starts with
 * the current user's name, and the toolbar submit button checks only that the message is not
 * empty.
 */
package com.cyraro.weixiao30.ui.group;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class GroupApplyActivity extends BaseOneActivity implements OnClickListener{
	private LinearLayout new_create_choose_group_name;
	private TextView bt_complete;
	private TextView group_apply_question;
	private EditText group_apply_edtitext_question;
	private String group_liuyan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupapply);
		initview();
	}
	private void initview() {
		new_create_choose_group_name=(LinearLayout) findViewById(R.id.new_create_choose_group_name);
		group_apply_edtitext_question=(EditText) findViewById(R.id.group_apply_edtitext_question);
		group_apply_question=(TextView) findViewById(R.id.group_apply_question);
		// The message field starts with the current user's username, so submitting without editing
		// sends that name as the message.
		group_apply_edtitext_question.setText(WXHelper
				.getUserManage().getCurrentUser().username);
		// The prompt text is a fixed string and does not depend on which group is being joined.
		group_apply_question.setText("加入aa班级需要验证身份,请给班级管理员留言");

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
			group_liuyan=group_apply_edtitext_question.getText().toString();

			// Clearing the prefilled text and submitting shows the "验证信息不能为空" toast and returns.
			if(group_liuyan.equals("") || group_liuyan.length()<=0){
				Toast.makeText(this, "验证信息不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			break;

		default:
			break;
		}
	}

}
