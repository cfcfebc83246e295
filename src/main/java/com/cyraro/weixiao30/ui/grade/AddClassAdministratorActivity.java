/*
 * Shows the members of one class and lets the user tap a member to make them the class manager.
 * Both the member list request and the manager update go out through GetData, and their results
 * come back as NetBackData events to onEventMainThread, which tells them apart by method name. A
 * list reply fills the shared list field that PeoperAdapter renders, then the adapter is told to
 * refresh. The activity only receives these events between onResume and onPause, while it is
 * registered with EventBus.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddClassAdministratorActivity extends BaseOneActivity implements
		View.OnClickListener {
	private ListView peoper;
	private List<ClassList> list;
	private PeoperAdapter adapter;
	/**
	 * Class number from the launching intent; it identifies the class when the member list is
	 * requested.
	 */
	private String class_number;
	/**
	 * Class ID from the launching intent; it identifies the class when a new manager is sent.
	 */
	private String class_id;
	private boolean is_follow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.administrator);
		initview();
	}

	private void initview() {
		toolbar.setTitle("班级管理员");
		Intent i = getIntent();
		class_number = i.getStringExtra("class_number");
		class_id = i.getStringExtra("class_id");
		peoper = (ListView) findViewById(R.id.school_administrator_peoper_list);
		list = new ArrayList<ClassList>();
		adapter = new PeoperAdapter();
		peoper.setAdapter(adapter);
		PeoperList();
	}

	/**
	 * Asks for the members of the class with class_number inside the current user's unit. The
	 * result is not returned here but arrives later as a NetBackData event.
	 */
	private void PeoperList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_number);
			GetData.getInstance().getNetData("v1/UnitClassMember.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * EventBus calls this on the main thread for every NetBackData posted while the activity is
	 * registered, so each reply is matched by methName. Any status not handled below is dropped
	 * without a message.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClassMember.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The list reply's data is cast to ArrayList<ClassList>, so that call must deliver
				// that type.
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Rows are appended after whatever the list already holds, then the adapter
				// redraws from the same list.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			}
		}else if(netData.methName.equals("v1/UnitClass.UpdateManager")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(AddClassAdministratorActivity.this, "添加成功", 0).show();
				break;
			// Status 1001 from the manager update is reported as trying to make the class creator
			// a manager.
			case 1001:
				Toast.makeText(AddClassAdministratorActivity.this, "不能将班级创建者设为管理员", 0).show();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reads the activity's list field directly, so positions here are indexes into that list.
	 */
	class PeoperAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(AddClassAdministratorActivity.this,
						R.layout.iteam_peoper, null);
				holder.class_peoper_img = (ImageView) convertView
						.findViewById(R.id.class_peoper_img);
				holder.class_peoper_name = (TextView) convertView
						.findViewById(R.id.class_peoper_name);
				holder.class_peoper_sex = (ImageView) convertView
						.findViewById(R.id.class_peoper_sex);
				holder.class_peoper_juese = (TextView) convertView
						.findViewById(R.id.class_peoper_juese);
				// The label's layout color is saved once, when the row view is first built and
				// before any setTextColor. Member types 40, 50 and unknown types restore this
				// color, so a recycled row does not keep another type's color.
				holder.class_peoper_juese_color = holder.class_peoper_juese
						.getTextColors();
				holder.class_peoper_teach = (TextView) convertView
						.findViewById(R.id.class_peoper_teach);
				holder.class_peoper_layout = (LinearLayout) convertView
						.findViewById(R.id.class_peoper_layout);
				holder.class_managment_alther = (ImageView) convertView
						.findViewById(R.id.class_managment_alther);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// The listener is set again on every bind because a recycled row may now show a
			// different position. The click sends the unit ID, class_id and the userNum of the
			// member at that position as the new manager.
			holder.class_peoper_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject
										.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
								jsonObject.put("ClassID", class_id);
								jsonObject.put("ManagerUser", list.get(position).userNum);
								GetData.getInstance().getNetData(
										"v1/UnitClass.UpdateManager",
										jsonObject.toString(), false);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						}
					});

			String userNum = list.get(position).userNum;
			// The avatar URL is built from the member's userNum with a size argument of 100.
			Picasso.with(AddClassAdministratorActivity.this)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.class_peoper_img);
			holder.class_peoper_name.setText(list.get(position).username);
			// Member types 10, 20, 30, 40 and 50 map to role labels. The first three set their
			// own color, the others use the label's layout color, and any other value has no label.
			if (list.get(position).membertype == 10) {
				holder.class_peoper_juese.setText("教师");
				holder.class_peoper_juese.setTextColor(0xFF4DB631);
			} else if (list.get(position).membertype == 20) {
				holder.class_peoper_juese.setText("学生");
				holder.class_peoper_juese.setTextColor(0xFFFD5E43);
			} else if (list.get(position).membertype == 30) {
				holder.class_peoper_juese.setText("家长");
				holder.class_peoper_juese.setTextColor(0xFFFCAE35);
			} else if (list.get(position).membertype == 40) {
				holder.class_peoper_juese.setText("职工");
				holder.class_peoper_juese.setTextColor(holder.class_peoper_juese_color);
			} else if (list.get(position).membertype == 50) {
				holder.class_peoper_juese.setText("客服");
				holder.class_peoper_juese.setTextColor(holder.class_peoper_juese_color);
			} else {
				holder.class_peoper_juese.setText("");
				holder.class_peoper_juese.setTextColor(holder.class_peoper_juese_color);
			}

			// Subject and class text are both looked up by member type. When no subject comes
			// back, only the class text is shown; otherwise the subject is appended to it.
			String subject = GetValueFromKey.getSubgect(
					list.get(position).membertype,
					list.get(position).subjectid);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).membertype,
					list.get(position).grade);
			if (subject == null) {
				holder.class_peoper_teach.setText(tclass);
			} else {
				holder.class_peoper_teach.setText(tclass + subject);
			}
			// Gender 0 selects the nv drawable, and any other value selects nan.
			if (list.get(position).gender == 0) {
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nan);
			}
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById. It also
	 * keeps the label's original colors.
	 */
	class ViewHodler {

		private ImageView class_peoper_img;
		private TextView class_peoper_name;
		private ImageView class_peoper_sex;
		private TextView class_peoper_juese;
		private ColorStateList class_peoper_juese_color;
		private TextView class_peoper_teach;
		private LinearLayout class_peoper_layout;
		private ImageView class_managment_alther;

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Unregistering here and registering in onResume keeps the two calls paired. Replies that
	 * arrive while the activity is paused are not delivered to it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

}
