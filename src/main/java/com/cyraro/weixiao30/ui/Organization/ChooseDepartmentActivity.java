/*
 * Shows the current unit's departments so the user can pick one as a parent, then passes the
 * choice on to the next screen. On creation it requests v1/UnitDepartment.List for the user's unit
 * with a fixed ParentID. The NetBackData reply replaces the list that the adapter reads. The tz_*
 * extras describe the department being edited and are passed through unchanged, while tz_type
 * decides whether a tap opens SetDepartmentActivity or SetFriendActivity. After it starts the next
 * screen, this one finishes, so a choice does not leave it on the back stack.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Department;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseDepartmentActivity extends BaseOneActivity implements
		View.OnClickListener {
	private ListView school_department_list;
	private Department dep;
	private List<Department> list;
	private DepartmentAdapter adapter;
	private String choose_id;
	private String choose_name;
	private String choose_my_id;
	private String choose_type;
	private TextView parent_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosedeparment);
		// Starts empty, so the adapter reports zero rows until the reply arrives.
		list = new ArrayList<Department>();
		initview();
	}

	private void initview() {
		toolbar.setTitle("选择上级部门");
		Intent i = getIntent();
		dep = i.getParcelableExtra("department");
		school_department_list = (ListView) findViewById(R.id.school_edit_department_list);
		adapter = new DepartmentAdapter();
		school_department_list.setAdapter(adapter);
		Intent j = getIntent();
		choose_id = j.getStringExtra("tz_id");
		choose_name = j.getStringExtra("tz_name");
		choose_type = j.getStringExtra("tz_type");
		choose_my_id = j.getStringExtra("tz_my_id");
		parent_textview = (TextView) findViewById(R.id.parent_textview);
		// The header shows the logged-in user's unit name above the listed departments.
		parent_textview.setText(WXHelper.getUserManage().getCurrentUser().unit.unitName);
		// The request is sent from onCreate, before onResume registers this screen for its reply.
		Department();
	}

	private void Department() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ParentID",
					"00000000-0000-0000-0000-000000000000");
			GetData.getInstance().getNetData("v1/UnitDepartment.List",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reads the activity's list field on every call instead of keeping its own copy. Replacing
	 * that field and calling notifyDataSetChanged is therefore enough to show new data.
	 */
	class DepartmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position1, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a holder is built once for each inflated view and kept in its
			// tag, and later binds only fetch it back.
			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(ChooseDepartmentActivity.this,
						R.layout.iteam_list_department, null);
				hodle.list_depatment_name = (TextView) convertView
						.findViewById(R.id.list_depatment_name);
				hodle.layout_department_list = (LinearLayout) convertView
						.findViewById(R.id.layout_department_list);
				convertView.setTag(hodle);
			}
			ViewHolder hodle = (ViewHolder) convertView.getTag();
			String str = list.get(position1).departmentName;
			hodle.list_depatment_name.setText(str);
			final String id = list.get(position1).id;
			// The listener is set again on every bind, so a recycled row always acts on the
			// department now at position1, not the one it first showed.
			hodle.layout_department_list
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The tapped department becomes the parent (cho_depar_par_id), and the
							// caller's own id and name go forward as cho_depar_my_id and
							// cho_depar_my_name. A tz_type other than "one" or "tow" makes the tap
							// do nothing.
							if (choose_type.equals("one")) {
								Intent i = new Intent();
								i.putExtra("cho_depar_name", list
										.get(position1).departmentName);
								i.putExtra("cho_depar_par_id", list
										.get(position1).id);
								i.putExtra("cho_depar_my_id", choose_id);
								i.putExtra("cho_depar_my_name", choose_name);
								i.setClass(ChooseDepartmentActivity.this,
										SetDepartmentActivity.class);
								startActivity(i);
								finish();
							} else if (choose_type.equals("tow")) {
								Intent i = new Intent();
								i.putExtra("cho_depar_name", list
										.get(position1).departmentName);
								i.putExtra("cho_depar_par_id", list
										.get(position1).id);
								i.putExtra("cho_depar_my_id", choose_id);
								i.putExtra("cho_depar_my_name", choose_name);
								i.putExtra("cho_depar_new_id", choose_my_id);
								i.setClass(ChooseDepartmentActivity.this,
										SetFriendActivity.class);
								startActivity(i);
								finish();
							}
						}
					});
			return convertView;
		}

		class ViewHolder {
			TextView list_depatment_name;// 部门名称
			LinearLayout layout_department_list;
			ImageView list_department_img;
			TextView list_department_num;
			ImageView list_depatment_alther;
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitDepartment.List")) {
			// Any status other than NET_BACK_OK is ignored, so the rows already shown stay
			// unchanged.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Swaps in the reply's list object rather than copying into the old one; the
				// unchecked cast expects this method's data to hold Department objects.
				list = (List<Department>) netData.data;
				adapter.notifyDataSetChanged();
				break;

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused the screen is unregistered, so a list reply that arrives then is not
		// delivered and the rows stay as they were.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
