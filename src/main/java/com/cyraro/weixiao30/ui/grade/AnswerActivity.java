/*
 * Collects the user's answer to a class's join question and sends it as a request to join that
 * class. The question, class number, class name and class ID arrive in the launching intent. The
 * toolbar's submit button rejects an empty answer, then Answer sends the request through GetData.
 * A successful reply opens a dialog that cannot be cancelled and whose button opens
 * ClassDetailActivity; status 1001 reports a wrong answer. Replies only arrive while the activity
 * is resumed and registered with EventBus.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseOneActivity implements
		View.OnClickListener {
	private TextView please_answer_question;
	private String class_answer_question;
	private EditText please_answer_edtitext_question;
	private String my_answer;
	private TextView bt_complete;
	private TextView pop_success_join;
	private Dialog dialog;
	private String class_detail_id;
	private String class_name;
	private String class_id;
	private TextView please_answer_class_name;
	private TextView class_detail_join_class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer);
		initview();
	}

	private void initview() {
		toolbar.setTitle("验证信息");
		Intent i = getIntent();
		class_answer_question = i.getStringExtra("class_answer");
		// Despite its name, this holds the "class_number" extra. It is sent as ClassNumber and
		// later passed on under the key "class_id".
		class_detail_id = i.getStringExtra("class_number");
		class_name = i.getStringExtra("class_name");
		class_id = i.getStringExtra("class_id");
		please_answer_question = (TextView) findViewById(R.id.please_answer_question);
		// The stored question is shown with a "?" appended.
		please_answer_question.setText(class_answer_question + "?");
		please_answer_edtitext_question = (EditText) findViewById(R.id.please_answer_edtitext_question);
		please_answer_class_name = (TextView) findViewById(R.id.please_answer_class_name);
		please_answer_class_name.setText("加入" + class_name
				+ "班级需要验证身份,请回答下面问题");
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(AnswerActivity.this)
				.inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("提交");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(0xffffffff);
		bt_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_textview:
			my_answer = please_answer_edtitext_question.getText().toString();
			// Only a zero-length answer is rejected; an answer made only of spaces is still sent.
			if (my_answer.equals("") || my_answer.length() <= 0) {
				CommonUtil.showToast(AnswerActivity.this, "答案不能为空");
				return;
			}
			Answer();
			break;
		}
	}

	/**
	 * Sends the unit ID, class number and answer. The result comes back through onEventMainThread,
	 * not as a return value.
	 */
	private void Answer() {
		my_answer = please_answer_edtitext_question.getText().toString();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_detail_id);
			jsonObject.put("AuditAnswer", my_answer);
			GetData.getInstance().getNetData("v1/UnitClassMember.Insert",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Only the join request's reply is handled. Statuses other than success and 1001 show nothing.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClassMember.Insert")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				PopWindow();
				break;
			case 1001:
				Toast.makeText(AnswerActivity.this, "答案错误", 0).show();
				break;
			}
		}
	}

	private void PopWindow() {
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogview = LayoutInflater.from(AnswerActivity.this).inflate(
				R.layout.pop_answer, null);
		pop_success_join = (TextView) dialogview
				.findViewById(R.id.pop_success_join);
		pop_success_join.setOnClickListener(this);
		// A view holds one click listener, so this one replaces the listener set on the line
		// above.
		pop_success_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("class_name", class_name);
				// The detail screen gets the class number under "class_id", the real class ID
				// under "class_id_ok", and the string "true" under "class_is_add". It is started
				// with request code 555.
				i.putExtra("class_id", class_detail_id);
				i.putExtra("class_id_ok", class_id);
				i.putExtra("class_is_add", "true");
				i.setClass(AnswerActivity.this, ClassDetailActivity.class);
				startActivityForResult(i, 555);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogview);
		// The dialog cannot be cancelled, so its button is the only way to close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
