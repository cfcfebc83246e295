/*
 * Edits one saved address record and sends the change to the server. The id, name, phone and
 * address arrive as Intent extras and pre-fill the three fields. The save button copies the fields
 * into the new_ values, and UpdateAdd sends them under v1/UserPresentAddress.Update. The reply
 * comes back through EventBus, subscribed from onResume to onPause. A successful reply reopens
 * AddReActivity with a flag extra and closes this screen.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddActivity extends Activity implements View.OnClickListener {
private TextView btnback;
/**
 * Id of the record being edited. It is never shown or changed and goes back to the server
 * unchanged as ID.
 */
private String ad_id;
private String ad_name;
private String ad_phone;
private String ad_add;
private EditText ed_name;
private EditText ed_phone;
private EditText ed_add;
private Button ed_add_btn;
private String new_name;
private String new_phone;
private String new_add;
/**
 * Never reassigned, so it is always 1 when passed to AddReActivity as the flag extra.
 */
private int flag=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_add);
		initView();
	}

	private void initView() {
		Intent i = getIntent();
		ad_id=i.getStringExtra("id");
		ad_name=i.getStringExtra("name");
		ad_phone=i.getStringExtra("phone");
		ad_add=i.getStringExtra("address");
		System.out.println("------testuser123------"+ad_id+ad_name+ad_phone+ad_add);
		ed_name=(EditText) findViewById(R.id.add_name);
		ed_name.setText(ad_name);
		ed_phone=(EditText) findViewById(R.id.add_phone);
		ed_phone.setText(ad_phone);
		ed_add=(EditText) findViewById(R.id.add_add);
		ed_add.setText(ad_add);
		ed_add_btn=(Button) findViewById(R.id.ed_button_add);
		ed_add_btn.setOnClickListener(this);
		// R.id.ed_add_btn is the back text and R.id.ed_button_add is the save button. onClick
		// tells the two apart by these ids.
		btnback = (TextView) findViewById(R.id.ed_add_btn);
		btnback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_add_btn:
			finish();
			break;
		case R.id.ed_button_add:
			new_name=ed_name.getText().toString();
			new_phone=ed_phone.getText().toString();
			new_add=ed_add.getText().toString();
			UpdateAdd();
			break;

		default:
			break;
		}
	}
	private void UpdateAdd() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", ad_id);
			// AreaID is the fixed string 123 on every update, whatever the address text.
			jsonObject.put("AreaID", "123");
			jsonObject.put("UserMobile", new_phone);
			jsonObject.put("UserChineseName", new_name);
			jsonObject.put("UserAddress", new_add);
			GetData.getInstance().getNetData(
					"v1/UserPresentAddress.Update",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UserPresentAddress.Update")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Intent i=new Intent();
				i.putExtra("flag",flag);
				i.setClass(EditAddActivity.this, AddReActivity.class);
				startActivity(i);
				finish();
				break;
			// A failed update is ignored: the screen stays open with the user's edits still in the
			// fields.
			default:
				break;
			}
		}

	}
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
