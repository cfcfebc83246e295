/*
 * Lets the user name a new department under a parent whose id arrives in the "edparment_id" extra,
 * and sends it to the server. Tapping the toolbar's "完成" view reads the text box and, if it is not
 * empty, sends a v1/UnitDepartment.Insert request. The reply comes back later as a NetBackData
 * event. On success the screen returns RESULT_OK to its caller and closes; otherwise it shows the
 * server's error text and stays open.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.content.Intent;
import android.graphics.Color;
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

import org.json.JSONObject;

public class AddDepartmentActivity extends BaseOneActivity implements View.OnClickListener{
	
private TextView bt_complete;
private EditText new_create_department_name;
private String edit_add_deparment;
private String department_id;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_deparment);
		iniview();
	}

	private void iniview() {
		toolbar.setTitle("添加部门");
		Intent i=getIntent();
		// Kept until submit, where it becomes the request's ParentID.
		department_id = i.getStringExtra("edparment_id");
		new_create_department_name = (EditText) findViewById(R.id.new_create_department_name);
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);//右侧添加一个menuButton
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the toolbar text view's id is handled, so any other click does nothing.
		case R.id.tv_toolbar_textview:
			edit_add_deparment = new_create_department_name.getText().toString();
			System.out.println("--------------------------------"+edit_add_deparment);
			// Only an exactly empty string is rejected; a name made only of spaces passes and is
			// sent.
			if(edit_add_deparment.equals("")){
				Toast.makeText(AddDepartmentActivity.this, "请您先填写班级名称", 0).show();
			}else{
				Add_deparment();
			}
			
		}
		
	}

	private void Add_deparment() {
		JSONObject jsonObject = new JSONObject();
		try {
			edit_add_deparment = new_create_department_name.getText().toString();
			jsonObject.put("ParentID", department_id);
			jsonObject.put("DepartmentName", edit_add_deparment);
			// IndexOrder is always sent as 1, and the unit is the logged-in user's unit.
			jsonObject.put("IndexOrder", 1);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartment.Insert", jsonObject.toString(),false); 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
public void onEventMainThread(NetBackData netData){
		
		// Replies to every request arrive here, so checking the method name stops replies for
		// other methods from closing this screen.
		if(netData.methName.equals("v1/UnitDepartment.Insert")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "添加成功");
				setResult(RESULT_OK);//设置返回码RESULT_OK
				finish();
				break;
			default:
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Registered only while resumed, so a reply that arrives while the screen is paused is not
		// delivered here and the screen stays open.
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
