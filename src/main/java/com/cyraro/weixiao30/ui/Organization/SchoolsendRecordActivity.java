/*
 * Lists the departments and members under one organization passed in by intent, and lets
 * privileged users switch into a management mode to add or edit them. initview reads the
 * organization id and name, binds two GridViews to inner adapters over the fields list and list1,
 * then sends a member request and a department request through GetData. Replies come back over
 * EventBus to onEventMainThread, which matches them by method name and refreshes the adapters or
 * shows an empty or no-permission hint. The flag school_management is shared by the click handler
 * and both adapters, which read it on every getView. Child screens started for a result use
 * request code 111, and a RESULT_OK reply reruns initview to rebuild both lists.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Organization;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.contacts.AddFriendActivity;
import com.cyraro.weixiao30.ui.contacts.NewsActivity;
import com.cyraro.weixiao30.ui.contacts.SchoolFriendActivity;
import com.cyraro.weixiao30.ui.contacts.StrangerActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolsendRecordActivity extends BaseOneActivity implements
		OnClickListener {

	private GridView school_recrod_list;
	/**
	 * Departments shown by DepartmentAdapter; the reply handler replaces this reference wholesale,
	 * and the adapter reads the field on each call, so it follows the new list.
	 */
	private List<Organization> list;
	private DepartmentAdapter adapter;
	private FriendAdapter adapter1;
	private GridView school_department_list;
	/**
	 * Members shown by FriendAdapter; unlike list, reply data is appended here, so only initview
	 * creating a new list keeps a repeated load from doubling the rows.
	 */
	private List<User> list1;
	private TextView bt_complete;
	private LinearLayout layout_department_list_add;
	private EditText edt_sousuo;
	private TextView text_sousuo;
	private String sech_sousuo;
	private LinearLayout layout_add_friend_layout;

	private String organization_id;
	private String organization_name;
	private LinearLayout layout_friend_list_img;
	private LinearLayout layout_department_list_img;
	private TextView no_bumen_text;
	private TextView no_chengyuan_text;
	private LinearLayout layout_record_top;
	private LinearLayout layout_all;
	private TextView text_tow;
	private TextView text_one;
	private Integer totalCount;
	private TextView list_depatment_delete;
	private ImageView line_one;
	private ScrollView new_all;
	private View view;

	private int school_management = 0;// 0表示没点击设置 1表示点击设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recrod);
		// The views are built and the requests sent only when the base class check returns true
		// for these four codes; otherwise the layout stays unbound.
		if (check(30004, 30001, 30002, 30003)) {
			initview();
			// Wraps the scroll area in a reminder layout whose retry click re-sends only the
			// department request, not the member request.
			RemindLayoutManager.getDefaultLayout(this, new_all, "没有搜索到用户",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Department();
						}
					});
		}

	}

	/**
	 * Also rerun from onActivityResult, so each call resets both lists and adapters to empty
	 * before the two requests go out; replies then fill the new lists.
	 */
	private void initview() {
		Intent i = getIntent();
		organization_id = i.getStringExtra("organization_id");
		organization_name = i.getStringExtra("organization_name");
		System.out.println("==============================" + organization_id
				+ organization_name);
		toolbar.setTitle(organization_name);
		school_recrod_list = (GridView) findViewById(R.id.school_recrod_list);
		list = new ArrayList<>();
		adapter = new DepartmentAdapter();
		school_recrod_list.setAdapter(adapter);
		school_department_list = (GridView) findViewById(R.id.school_department_list);
		list1 = new ArrayList<>();
		adapter1 = new FriendAdapter();
		school_department_list.setAdapter(adapter1);

		layout_department_list_add = (LinearLayout) findViewById(R.id.layout_department_list_add);// 点击部门样式跳转添加部门界面
		layout_department_list_add.setOnClickListener(this);
		layout_add_friend_layout = (LinearLayout) findViewById(R.id.layout_add_friend_layout);// 点击好友样式跳转添加好友界面
		layout_add_friend_layout.setOnClickListener(this);

		layout_friend_list_img = (LinearLayout) findViewById(R.id.layout_friend_list_img);// 默认的图片
		layout_department_list_img = (LinearLayout) findViewById(R.id.layout_department_list_img);
		edt_sousuo = (EditText) findViewById(R.id.rec_edt_sousuo);
		text_sousuo = (TextView) findViewById(R.id.rec_btn_serach);// 搜索按钮
		text_sousuo.setOnClickListener(this);
		no_bumen_text = (TextView) findViewById(R.id.no_bumen_text);// 默认部门图片的字
		no_chengyuan_text = (TextView) findViewById(R.id.no_chengyuan_text);
		layout_record_top = (LinearLayout) findViewById(R.id.layout_record_top);// 搜索框部分
		text_tow = (TextView) findViewById(R.id.text_tow);
		text_one = (TextView) findViewById(R.id.text_one);
		line_one = (ImageView) findViewById(R.id.line_one);
		new_all = (ScrollView) findViewById(R.id.new_all);
		// The search bar is shown only if the network state is not the no-connection constant at
		// the moment of this call; nothing here updates it later.
		if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			layout_record_top.setVisibility(View.VISIBLE);
		} else {
			layout_record_top.setVisibility(View.GONE);
		}
		// The member request goes out even when offline, while Department checks the network
		// first.
		getUsers();
		new MaterialHeader(this);
		Department();
	}

	/**
	 * Adds the 管理 toggle only for a logged-in, online user who is a manager, has userType 50 or
	 * holds the userManage privilege; otherwise bt_complete stays null and no toggle is added.
	 */
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		if ((WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager
				|| WXHelper.getUserManage().getCurrentUser().userType == 50
				|| WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage)
				&& UserManage.getInstance().isLogin
				&& MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(90, 35);
			bt_complete.setText("管理");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(0xFFFFFFFF);
			bt_complete.setOnClickListener(this);
		}
	}

	/**
	 * Dispatches the search button, the two add entries and the toolbar toggle by view id; the
	 * screens started here use request code 111 so onActivityResult can reload on RESULT_OK.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rec_btn_serach:
			String edit_cont = edt_sousuo.getText().toString();
			// Empty text only shows a toast; a search term such as "abc" is passed as s_id to
			// SchoolFriendActivity.
			if (!edit_cont.equals("")) {
				Intent i = new Intent();
				i.putExtra("s_id", edit_cont);
				i.setClass(this, SchoolFriendActivity.class);
				startActivityForResult(i, 111);
			} else {
				Toast.makeText(this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_department_list_add:

			Intent a = new Intent();
			// Both add screens receive the current organization id under edparment_id, and a
			// RESULT_OK return reloads this same organization.
			a.putExtra("edparment_id", organization_id);
			a.setClass(this, AddDepartmentActivity.class);
			startActivityForResult(a, 111);
			break;
		case R.id.layout_add_friend_layout:

			Intent b = new Intent();
			b.putExtra("edparment_id", organization_id);
			b.setClass(this, AddFriendActivity.class);
			startActivityForResult(b, 111);
			break;
		case R.id.tv_toolbar_textview:
			// Both branches hide the two default-image layouts, so an empty-list hint stays hidden
			// until the next reload brings it back.
			if (school_management == 0) {
				// notifyDataSetChanged runs before the flag changes, but the rows are redrawn
				// after this handler returns, so getView already sees the new school_management
				// value.
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("退出管理");
				school_management = 1;
				layout_department_list_add.setVisibility(View.VISIBLE);
				layout_add_friend_layout.setVisibility(View.VISIBLE);
				layout_department_list_img.setVisibility(View.GONE);
				layout_friend_list_img.setVisibility(View.GONE);

			} else if (school_management == 1) {
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("管理");
				school_management = 0;
				layout_department_list_add.setVisibility(View.GONE);
				layout_add_friend_layout.setVisibility(View.GONE);
				layout_department_list_img.setVisibility(View.GONE);
				layout_friend_list_img.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the child departments of organization_id when online. Offline, an empty department
	 * list switches the reminder layout to its setting state and hides the headers and member
	 * grid; with departments already loaded only a toast appears.
	 */
	private void Department() {
		if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ParentID", organization_id);
				jsonObject.put("UnitID", WXHelper.getUserManage()
						.getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData("v1/UnitDepartment.ListByParentID",
						jsonObject.toString(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			if (list.size() <= 0) {
				RemindLayoutManager.get(new_all).showSetting();
				text_one.setVisibility(View.GONE);
				text_tow.setVisibility(View.GONE);
				school_department_list.setVisibility(View.GONE);
			} else {
				CommonUtil
						.showToast(this, getResources().getString(
								R.string.no_connection_hint));
			}
		}
	}

	// 调用部门下人员接口
	private void getUsers() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The member list is keyed by UnitDepartmentID rather than ParentID, using the same
			// organization_id.
			jsonObject.put("UnitDepartmentID", organization_id);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitDepartmentMember.List",
					jsonObject.toString(), false);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called by EventBus on the main thread for each NetBackData posted while this activity is
	 * registered between onResume and onPause; replies with other method names fall through every
	 * check and are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {


		if (netData.methName.equals("v1/UnitDepartment.ListByParentID")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The department list is replaced rather than merged, so a repeated reply shows
				// only the latest data.
				list = (List<Organization>) netData.data;
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					layout_department_list_img.setVisibility(View.VISIBLE);
					no_bumen_text.setText("您校还未添加部门");
				} else {

					layout_department_list_img.setVisibility(View.GONE);
				}

				break;
			// For status 1001 the hint layout is shown with the no-permission message instead of
			// the empty-school text, and the list is left as it was.
			case 1001:

				layout_department_list_img.setVisibility(View.VISIBLE);
				no_bumen_text.setText("您没有部门管理权限");
				break;
			default:
				break;
			}
		} else if (netData.methName
				.equals("v1/UnitDepartmentMember.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				List<User> net = (ArrayList<User>) netData.data;
				// Example: an empty list1 and a reply of three users give three rows and hide the
				// hint; an empty reply leaves size 0 and shows the no-members text.
				list1.addAll(net);
				adapter1.notifyDataSetChanged();
				if (list1.size() == 0) {
					layout_friend_list_img.setVisibility(View.VISIBLE);
					no_chengyuan_text.setText("您校还未添加成员");
				} else {

					layout_friend_list_img.setVisibility(View.GONE);
				}

				break;
			}
			case 1001:
				layout_friend_list_img.setVisibility(View.VISIBLE);
				no_chengyuan_text.setText("您没有会员管理权限");
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitDepartment.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				// Any status other than OK shows the server's errorText as the toast.
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}

	}

	/**
	 * Any RESULT_OK return under code 111, from search, add or member detail, rebuilds the screen;
	 * the department and member edit screens are started without a result, so returning from them
	 * does not reload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK) {
				initview();
			}
			break;
		}
	}

	/**
	 * Holds the row views of a department cell so getView looks them up once per inflated view and
	 * then reuses them through the view tag.
	 */
	class ViewHolder {
		ImageView list_department_img;
		LinearLayout layout_department_list1;
		TextView list_depatment_name;
		TextView list_department_num;
		ImageView list_depatment_alther;
		TextView list_depatment_delete;
	}

	/**
	 * Binds list to department cells; getCount and getItem read the outer field each time, so a
	 * list replaced in the reply handler is picked up on notifyDataSetChanged.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(SchoolsendRecordActivity.this,
						R.layout.iteam_list_department, null);
				hodle.list_depatment_name = (TextView) convertView
						.findViewById(R.id.list_depatment_name);
				hodle.layout_department_list1 = (LinearLayout) convertView
						.findViewById(R.id.layout_department_list);
				hodle.list_department_num = (TextView) convertView
						.findViewById(R.id.list_department_num);
				hodle.list_department_img = (ImageView) convertView
						.findViewById(R.id.list_department_img);
				hodle.list_depatment_alther = (ImageView) convertView
						.findViewById(R.id.list_depatment_alther);
				hodle.list_depatment_delete = (TextView) convertView
						.findViewById(R.id.list_depatment_delete);
				convertView.setTag(hodle);
			}
			// The holder is read back from the tag in both the new and the recycled case, since
			// the new-view branch stores it there first.
			ViewHolder hodle = (ViewHolder) convertView.getTag();
			hodle.list_depatment_name
					.setText(list.get(position).departmentname);
			hodle.list_department_num.setText("" + list.get(position).usercount);
			// In mode 0 the edit icon is hidden and the member count shown; mode 1 swaps them and
			// attaches an edit click. A listener attached in mode 1 stays on a recycled view, but
			// cannot be tapped in mode 0 because the icon is GONE.
			if (school_management == 0) {
				hodle.list_depatment_alther.setVisibility(View.GONE);
				hodle.list_department_num.setVisibility(View.VISIBLE);
			} else if (school_management == 1) {
				hodle.list_depatment_alther
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent a = new Intent();
								a.putExtra("edit_department_name",
										list.get(position).departmentname);
								a.putExtra("edit_department_id",
										list.get(position).id);
								a.putExtra("edit_department_parment_id",
										list.get(position).parentid);
								// indexorder is sent as a string by concatenating it with an empty
								// string.
								a.putExtra("edit_department_parment_indexorder",
										"" + list.get(position).indexorder);
								// 点击部门编辑的传值
								a.setClass(SchoolsendRecordActivity.this,
										SetDepartmentActivity.class);
								startActivity(a);
							}
						});
				hodle.list_depatment_alther.setVisibility(View.VISIBLE);
				hodle.list_department_num.setVisibility(View.GONE);
				hodle.list_department_num.setText(""
						+ list.get(position).usercount);

			}
			// Tapping a cell opens OrganizationActivity for that department, using the same
			// organization_id and organization_name keys that initview reads.
			hodle.layout_department_list1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent a = new Intent();
					a.putExtra("organization_id", list.get(position).id);
					a.putExtra("organization_name",
							list.get(position).departmentname);
					a.setClass(SchoolsendRecordActivity.this,
							OrganizationActivity.class);
					startActivity(a);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row views of a member cell, filled once when the cell is inflated and reused
	 * through the view tag.
	 */
	class ViewHodler1 {

		private TextView list_friend_layout_name;
		private ImageView list_friend_layout_image;
		private LinearLayout list_friend_layout;
		private TextView list_friend_layout_userschool;

		private TextView list_friend_layout_juese;
		private ImageView list_friend_layout_sex;
		private ImageView list_friend_layout_phone;
		private TextView list_friend_layout_teach;
		private ImageView list_friend_layout_alther;
	}

	/**
	 * Binds list1 to member cells; which views show depends both on school_management and on
	 * whether the member has a userNum.
	 */
	class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler1 holder;
			if (convertView == null) {
				holder = new ViewHodler1();
				convertView = View.inflate(SchoolsendRecordActivity.this,
						R.layout.iteam_school_friend_list, null);
				holder.list_friend_layout_userschool = (TextView) convertView
						.findViewById(R.id.list_friend_layout_userschool);
				holder.list_friend_layout_name = (TextView) convertView
						.findViewById(R.id.list_friend_layout_name);
				holder.list_friend_layout_image = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_image);
				holder.list_friend_layout = (LinearLayout) convertView
						.findViewById(R.id.list_friend_layout);
				holder.list_friend_layout_juese = (TextView) convertView
						.findViewById(R.id.list_friend_layout_juese);
				holder.list_friend_layout_sex = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_sex);
				holder.list_friend_layout_phone = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_phone);
				holder.list_friend_layout_teach = (TextView) convertView
						.findViewById(R.id.list_friend_layout_teach);
				holder.list_friend_layout_alther = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_alther);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler1) convertView.getTag();
			}
			// The edit icon appears only in mode 1, where its click passes the member's number,
			// phone, name, unitid and regTime to SetFriendActivity without asking for a result.
			if (school_management == 0) {
				holder.list_friend_layout_alther.setVisibility(View.GONE);
			} else if (school_management == 1) {
				System.out.println("==========================123====="
						+ list1.get(position).userNum);
				holder.list_friend_layout_alther
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent a = new Intent();
								a.putExtra("edt_usernumber",
										list1.get(position).userNum);
								a.putExtra("edt_phonenumber",
										list1.get(position).phoneNum);
								a.putExtra("edt_username",
										list1.get(position).username);
								a.putExtra("edt_usederpen",
										list1.get(position).unitid);
								a.putExtra("edt_useid",
										list1.get(position).regTime);
								a.setClass(SchoolsendRecordActivity.this,
										SetFriendActivity.class);
								startActivity(a);
							}
						});
				holder.list_friend_layout_alther.setVisibility(View.VISIBLE);
			}
			holder.list_friend_layout_name.setText(list1.get(position).username);
			holder.list_friend_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String usernum = list1.get(position).userNum;
					String userphone = list1.get(position).phoneNum;
					// A non-empty userNum other than "null" opens StrangerActivity by number.
					// Otherwise the member is opened in NewsActivity by name and phone.
					if (usernum != null && !usernum.equals("") && !usernum.equals("null")) {
						Intent i = new Intent();
						i.putExtra("new_other_id", usernum);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolsendRecordActivity.this,
								StrangerActivity.class);
						startActivityForResult(i, 111);
					} else {
						Intent i = new Intent();
						i.putExtra("new_other_name",
								list1.get(position).username);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolsendRecordActivity.this,
								NewsActivity.class);
						startActivityForResult(i, 111);
					}
				}
			});
			// Only a null userNum or the literal string "null" hides the sex, role and phone
			// icons. An empty userNum still shows them, even though a tap on that row goes to
			// NewsActivity like the null case.
			if (list1.get(position).userNum == null
					|| list1.get(position).userNum.equals("null")) {

				holder.list_friend_layout_sex.setVisibility(View.GONE);
				holder.list_friend_layout_juese.setVisibility(View.GONE);
				holder.list_friend_layout_phone.setVisibility(View.GONE);
			} else {
				holder.list_friend_layout_sex.setVisibility(View.VISIBLE);
				holder.list_friend_layout_juese.setVisibility(View.VISIBLE);
				holder.list_friend_layout_phone.setVisibility(View.VISIBLE);
				holder.list_friend_layout_juese.setText(list1.get(position).user_type);
				holder.list_friend_layout_juese.setTextColor(0xFF4DB631);
				// Any is_sex value other than 女 gets the nan drawable.
				if (list1.get(position).is_sex.equals("女")) {
					holder.list_friend_layout_sex
							.setBackgroundResource(R.drawable.nv);
				} else {
					holder.list_friend_layout_sex
							.setBackgroundResource(R.drawable.nan);
				}
				// is_status picks the colored phone icon when true and the grey one otherwise.
				if (list1.get(position).is_status == true) {
					holder.list_friend_layout_phone
							.setBackgroundResource(R.drawable.list_icon_phone);
				} else {
					holder.list_friend_layout_phone
							.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}

			}
			// The avatar path is built from userNum with size 100 by AllRules; Picasso replaces
			// any earlier load aimed at the same recycled ImageView.
			Picasso.with(SchoolsendRecordActivity.this)
					.load(AllRules.getHeadImageNetPath(
							list1.get(position).userNum, 100))
					.into(holder.list_friend_layout_image);
			return convertView;
		}

	}

	@Override
	protected void onPause() {
		// Unregistering here while registering in onResume means replies that arrive while the
		// activity is paused are not delivered to onEventMainThread.
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens after onCreate has already sent both requests, so their replies
		// reach this activity only if they are posted after this point.
		EventBus.getDefault().register(this);
	}
}
