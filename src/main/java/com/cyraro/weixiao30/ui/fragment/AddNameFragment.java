/*
 * Adds one member to a department. onClick checks the two fields, insert posts the request, and
 * the reply is handled as a NetBackData event in onEventMainThread. The fragment is registered on
 * EventBus only from onResume to onPause, so a reply that comes while it is paused does not reach
 * it.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * AddFriendActivity's name tab: a member typed in by name and phone, added to the department
 * whose id comes in the "f_id" argument.
 */
public class AddNameFragment extends Fragment implements View.OnClickListener {

	private EditText add_name_name, add_name_phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_name, null);
		add_name_name = (EditText) view.findViewById(R.id.add_name_name);
		add_name_phone = (EditText) view.findViewById(R.id.add_name_phone);
		view.findViewById(R.id.add_name_ok).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String name = add_name_name.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces counts as empty.
		if (name.equals("")) {
			CommonUtil.showToast(getActivity(), "用户名不能为空");
		} else if (add_name_phone.getText().toString().trim().equals("")) {
			CommonUtil.showToast(getActivity(), "手机号码不能为空");
		} else {
			// The department id is read from the "f_id" argument at click time; the phone is
			// trimmed again for the request.
			insert(getArguments().getString("f_id"), name, add_name_phone.getText().toString().trim());
		}
	}

	/**
	 * Static, so that other tabs can call it once per member. Its answer is handled by the event
	 * listener that matches the method name v1/UnitDepartmentMember.Insert.
	 */
	static void insert(String departmentId, String name, String mobile) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserName", name);
			jsonObject.put("Mobile", mobile);
			jsonObject.put("UnitDepartmentID", departmentId);
			// The unit comes from the current user. Any exception here, whether from JSON or the
			// lookup, is only printed, so no request goes out and no toast appears.
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartmentMember.Insert", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		// Every network reply comes through the bus, so only this method name is handled.
		if (netData.methName.equals("v1/UnitDepartmentMember.Insert")) {
			if (netData.statusCode == Constant.NET_BACK_OK) {
				CommonUtil.showToast(getActivity(), "添加成功");
				// Fields are cleared only on success, so after an error the user can correct the
				// input and resend.
				add_name_name.setText("");
				add_name_phone.setText("");
			} else {
				CommonUtil.showToast(getActivity(), netData.errorText);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
