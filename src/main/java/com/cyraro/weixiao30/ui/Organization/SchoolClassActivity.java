/*
 * Shows one organization unit, whose id and name arrive as intent extras, as two grids: its
 * sub-departments and its members. onCreate runs initview only when check passes. initview wires
 * the views and sends two requests through GetData. Each reply comes back as a NetBackData event
 * in onEventMainThread, which picks the list to fill by method name and refreshes that grid's
 * adapter. The flag school_management switches both adapters between view mode and edit mode.
 * Child screens are all started with request code 777, and a RESULT_OK return reruns initview. The
 * activity is registered with EventBus only between onResume and onPause, so replies posted while
 * it is paused never reach it.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * 年级里点击年级 跳转学校集团界面
 * Description: 用于展示单个年级信息和该年级班级列表
 */
public class SchoolClassActivity extends BaseOneActivity implements
		OnClickListener {

	private Context context;

	private View view;

	/**
	 * Panels shown or hidden by the management toggle, by the empty or permission replies, and by
	 * the offline branch of Department.
	 */
	private LinearLayout layout_department_list_img, layout_friend_list_img,
			layout_department_list_add, layout_add_friend_layout, layout_all,
			layout_record_top;
	private TextView no_bumen_text, no_chengyuan_text, list_depatment_delete,
			bt_complete, text_tow, text_one;
	private ImageView line_one;

	/**
	 * Sub-departments of this unit. Each ListByParentID reply replaces this list with the reply's
	 * object, and DepartmentAdapter reads this field on every call, so it picks up the new list.
	 */
	private List<Organization> list;
	/**
	 * Members of this unit. Each member-list reply is appended here, so any code that asks for
	 * members again on the same list must clear it first, or every member will appear twice.
	 */
	private List<User> list1;
	private GridView school_recrod_list;// 年级列表List
	private GridView school_department_list;// 成员列表List
	private DepartmentAdapter adapter;
	private FriendAdapter adapter1;

	private EditText edt_sousuo;// 搜索成员名称
	private TextView text_sousuo;// 搜索按钮
	/**
	 * 0 is view mode and 1 is management mode. The toolbar button flips it, and both adapters read
	 * it in getView. Any other value matches neither branch in those methods.
	 */
	private int school_management = 0;// 管理状态

	private String sech_sousuo;// 搜索内容
	private float downX;
	private float upX;
	private Animation animation;
	private Integer totalCount;
	/**
	 * organization_id is sent as ParentID for the department request and as UnitDepartmentID for
	 * the member request. It is also passed as "edparment_id" to the add screens.
	 */
	private String organization_id, organization_name;// 年级ID和年级名称
	private ScrollView new_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recrod);
		// The view setup and both requests run only when check accepts these four codes. When it
		// returns false, nothing else in onCreate runs.
		boolean c = check(30004, 30001, 30002, 30003);
		if (c) {
			initview();
			// Sets up the remind layout over new_all with a "no user found" message. Its retry
			// clears the members before asking again, because member replies are appended rather
			// than replacing the list. It then sends both requests again.
			RemindLayoutManager.getDefaultLayout(SchoolClassActivity.this, new_all,
					"没有搜索到用户", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							list1.clear();
							adapter1.notifyDataSetChanged();
							getUsers();
							Department();

						}
					});
		}
	}

	/**
	 * 初始化数据
	 */
	private void initview() {
		// Also called from onActivityResult as a full refresh. It re-reads the extras, makes new
		// empty lists and adapters, finds the views again and sends both requests again.
		Intent i = getIntent();
		organization_id = i.getStringExtra("organization_id");
		organization_name = i.getStringExtra("organization_name");
		System.out.println("==============================" + organization_id
				+ organization_name);
		toolbar.setTitle(organization_name);

		school_recrod_list = (GridView) findViewById(R.id.school_recrod_list);
		list = new ArrayList<Organization>();
		adapter = new DepartmentAdapter();
		school_recrod_list.setAdapter(adapter);

		school_department_list = (GridView) findViewById(R.id.school_department_list);
		list1 = new ArrayList<User>();
		adapter1 = new FriendAdapter();
		school_department_list.setAdapter(adapter1);
		layout_department_list_add = (LinearLayout) findViewById(R.id.layout_department_list_add);
		layout_department_list_add.setOnClickListener(this);
		layout_add_friend_layout = (LinearLayout) findViewById(R.id.layout_add_friend_layout);
		layout_add_friend_layout.setOnClickListener(this);
		layout_friend_list_img = (LinearLayout) findViewById(R.id.layout_friend_list_img);
		layout_department_list_img = (LinearLayout) findViewById(R.id.layout_department_list_img);

		edt_sousuo = (EditText) findViewById(R.id.rec_edt_sousuo);
		text_sousuo = (TextView) findViewById(R.id.rec_btn_serach);
		text_sousuo.setOnClickListener(this);

		no_bumen_text = (TextView) findViewById(R.id.no_bumen_text);
		no_chengyuan_text = (TextView) findViewById(R.id.no_chengyuan_text);
		layout_record_top = (LinearLayout) findViewById(R.id.layout_record_top);
		text_tow = (TextView) findViewById(R.id.text_tow);
		text_one = (TextView) findViewById(R.id.text_one);
		line_one = (ImageView) findViewById(R.id.line_one);
		new_all = (ScrollView) findViewById(R.id.new_all);

		// The search bar at the top is shown only when the network state is not "no connection".
		if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			layout_record_top.setVisibility(View.VISIBLE);
		} else {
			layout_record_top.setVisibility(View.GONE);
		}

		getUsers();

		new MaterialHeader(this);
		Department();
	}

	/**
	 * 设置右上方管理
	 */
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// The management button is added only for a logged-in, online user who is a manager, has
		// userType 50 or holds the userManage privilege. Without it bt_complete stays null and the
		// management case in onClick cannot be reached.
		if ((WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager || WXHelper
				.getUserManage().getCurrentUser().userType == 50 || WXHelper
				.getUserManage().getCurrentUser().getPrivileges().userManage)
				&& UserManage.getInstance().isLogin
				&& MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {

			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(90, 35);
			bt_complete.setText("管理");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(Color.WHITE);
			bt_complete.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every screen started from here uses request code 777, so that onActivityResult can
		// refresh this screen when that screen returns RESULT_OK.
		switch (v.getId()) {
		// 搜索好友
		case R.id.rec_btn_serach:

			// Only an exactly empty text is refused with a toast. Text made only of spaces is
			// still sent to SchoolFriendActivity as "s_id".
			String edit_cont = edt_sousuo.getText().toString();

			if (!edit_cont.equals("")) {
				Intent i = new Intent();
				i.putExtra("s_id", edit_cont);
				i.setClass(this, SchoolFriendActivity.class);
				startActivityForResult(i, 777);
			} else {
				Toast.makeText(SchoolClassActivity.this, "您输入的内容不能为空", 0)
						.show();
			}
			break;
		// 添加部门
		case R.id.layout_department_list_add:
			Intent a = new Intent();
			a.putExtra("edparment_id", organization_id);
			a.setClass(this, AddDepartmentActivity.class);
			startActivityForResult(a, 777);
			break;
		// 添加好友
		case R.id.layout_add_friend_layout:
			Intent b = new Intent();
			b.putExtra("edparment_id", organization_id);
			b.setClass(this, AddFriendActivity.class);
			startActivityForResult(b, 777);
			break;
		// 管理
		case R.id.tv_toolbar_textview:
			// The grids redraw on a later layout pass, after this handler has changed the flag, so
			// the rows show the new mode. Both branches hide the two "no content" panels, while
			// the add panels are shown only in management mode.
			if (school_management == 0) {
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("退出管理");
				school_management = 1;
				layout_department_list_add.setVisibility(View.VISIBLE);
				layout_add_friend_layout.setVisibility(View.VISIBLE);
				layout_department_list_img.setVisibility(View.GONE);// 部门无内容查看
				layout_friend_list_img.setVisibility(View.GONE);// 成员无内容查看

			} else if (school_management == 1) {
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("管理");
				school_management = 0;
				layout_department_list_add.setVisibility(View.GONE);
				layout_add_friend_layout.setVisibility(View.GONE);
				layout_department_list_img.setVisibility(View.GONE);// 部门无内容查看
				layout_friend_list_img.setVisibility(View.GONE);// 成员无内容查看
			}
			break;
		}

	}

	/**
	 * 年级列表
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

		/**
		 * Rows are recycled: a new row is inflated only when convertView is null, and its holder
		 * is kept in the view tag and read back for every position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();

				convertView = View.inflate(SchoolClassActivity.this,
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
			final ViewHolder hodle = (ViewHolder) convertView.getTag();

			animation = AnimationUtils.loadAnimation(SchoolClassActivity.this,
					R.anim.push_out);

			// Every row shows the department name and its member count, usercount, as text.
			hodle.list_depatment_name.setText(list.get(position).departmentname);
			hodle.list_department_num.setText(list.get(position).usercount
					+ "");

			// In view mode the edit icon is hidden and the count is shown. Management mode does
			// the opposite and makes the icon open SetDepartmentActivity for this row.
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
								// indexorder is sent as a string, made by appending an empty
								// string to it.
								a.putExtra(
										"edit_department_parment_indexorder",
										list.get(position).indexorder + "");

								a.setClass(SchoolClassActivity.this,
										SetDepartmentActivity.class);
								startActivityForResult(a, 777);

							}
						});

				hodle.list_depatment_alther.setVisibility(View.VISIBLE);
				hodle.list_department_num.setVisibility(View.GONE);
				hodle.list_department_num.setText(list.get(position).usercount
						+ "");

			}

			// Tapping a row drills down: it opens SchoolGroupActivity with this department's id
			// and name as the new organization_id and organization_name.
			hodle.layout_department_list1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// 部门搜索新界面

					Intent a = new Intent();
					a.putExtra("organization_id", list.get(position).id);
					a.putExtra("organization_name",
							list.get(position).departmentname);
					a.setClass(SchoolClassActivity.this,
							SchoolGroupActivity.class);
					startActivityForResult(a, 777);
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		TextView list_depatment_name, list_department_num;
		LinearLayout layout_department_list1;
		ImageView list_department_img, list_depatment_alther;
		TextView list_depatment_delete;
	}

	/**
	 * 成员列表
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
			// Recycles rows like DepartmentAdapter does, but reads the holder back from the tag
			// only when the view is reused.
			ViewHodler1 holder;
			if (convertView == null) {

				holder = new ViewHodler1();
				convertView = View.inflate(SchoolClassActivity.this,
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

			// Management mode shows the edit icon for each member and sets it to open
			// SetFriendActivity. The extras are the member's account number, phone, name and
			// unitid, with regTime sent as "edt_useid".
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
										list1.get(position).userNum);// 用户账号
								a.putExtra("edt_phonenumber",
										list1.get(position).phoneNum);// 用户电话
								a.putExtra("edt_username",
										list1.get(position).username);// 用户名称
								a.putExtra("edt_usederpen",
										list1.get(position).unitid);
								a.putExtra("edt_useid",
										list1.get(position).regTime);
								a.setClass(SchoolClassActivity.this,
										SetFriendActivity.class);

								startActivityForResult(a, 777);

							}
						});
				holder.list_friend_layout_alther.setVisibility(View.VISIBLE);
			}

			holder.list_friend_layout_name.setText(list1.get(position).username);

			// The tap target is decided when the row is tapped, from the member at this position.
			holder.list_friend_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String usernum = list1.get(position).userNum;
					String userphone = list1.get(position).phoneNum;

					// Members with a null, empty or "null" account number open NewsActivity by
					// name and phone. Others open StrangerActivity by number.
					if (usernum == null || usernum.equals("") || usernum.equals("null")) {
						Intent i = new Intent();
						i.putExtra("new_other_name", list1.get(position).username);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolClassActivity.this, NewsActivity.class);
						startActivityForResult(i, 777);
					}
					else {
						Intent i = new Intent();
						i.putExtra("new_other_id", usernum);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolClassActivity.this,
								StrangerActivity.class);
						startActivityForResult(i, 777);
					}

				}

			});

				// Only a null account number or the text "null" hides the sex, role and phone
				// icons. An empty string still shows them, even though tapping that row opens
				// NewsActivity.
				if (list1.get(position).userNum == null || list1.get(position).userNum.equals("null")) {
				holder.list_friend_layout_sex.setVisibility(View.GONE);
				holder.list_friend_layout_juese.setVisibility(View.GONE);
				holder.list_friend_layout_phone.setVisibility(View.GONE);

			} else {
				holder.list_friend_layout_sex.setVisibility(View.VISIBLE);
				holder.list_friend_layout_juese.setVisibility(View.VISIBLE);
				holder.list_friend_layout_phone.setVisibility(View.VISIBLE);
				holder.list_friend_layout_juese.setText(list1.get(position).user_type);
				holder.list_friend_layout_juese.setTextColor(0xff4db631);

				// Only the exact value "女" picks the nv drawable. Any other non-null value picks
				// nan.
				if (list1.get(position).is_sex.equals("女")) {
					holder.list_friend_layout_sex
							.setBackgroundResource(R.drawable.nv);
				} else {
					holder.list_friend_layout_sex
							.setBackgroundResource(R.drawable.nan);
				}
				// is_status picks the coloured phone icon when true and the grey one when false.
				if (list1.get(position).is_status) {
					holder.list_friend_layout_phone
							.setBackgroundResource(R.drawable.list_icon_phone);
				} else {
					holder.list_friend_layout_phone
							.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}
			}
			// The avatar is always requested from a path built from userNum at size 100, including
			// for rows without an account number.
			Picasso.with(SchoolClassActivity.this)
					.load(AllRules.getHeadImageNetPath(
							list1.get(position).userNum, 100))
					.into(holder.list_friend_layout_image);

			return convertView;
		}
	}

	class ViewHodler1 {
		private TextView list_friend_layout_name, list_friend_layout_teach,
				list_friend_layout_juese, list_friend_layout_userschool;
		private ImageView list_friend_layout_image, list_friend_layout_phone,
				list_friend_layout_sex, list_friend_layout_alther;

		private LinearLayout list_friend_layout;
	}

	/**
	 * 提交网络接口方法
	 */
	private void Department() {
		//检查网络状态
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			if (list.size() <= 0) {
				RemindLayoutManager.get(new_all).showSetting();
				text_one.setVisibility(View.GONE);
				text_tow.setVisibility(View.GONE);
				school_department_list.setVisibility(View.GONE);
			} else {
				CommonUtil.showToast(SchoolClassActivity.this,
						getResources().getString(R.string.no_connection_hint));
			}

		} else {
			// Makes visible again what the offline branch hid, before the request is sent. The
			// reply arrives later in onEventMainThread, not from this call.
			text_one.setVisibility(View.VISIBLE);
			text_tow.setVisibility(View.VISIBLE);
			school_department_list.setVisibility(View.VISIBLE);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ParentID", organization_id);
				jsonObject.put("UnitID",
						WXHelper.getUserManage().getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData(
						"v1/UnitDepartment.ListByParentID",
						jsonObject.toString(), false);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	// 获得成员列表
	private void getUsers() {
		// Asks for the members of organization_id. Unlike Department, it does not check the
		// network state first.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitDepartmentID", organization_id);
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartmentMember.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

	/**
	 * 接受接口传来的参数
	 */
	public void onEventMainThread(NetBackData netData) {
		// Replies are told apart only by methName, so these strings must match, character for
		// character, the ones passed to getNetData.
		if (netData.methName.equals("v1/UnitDepartment.ListByParentID")) {

			switch (netData.statusCode) {
			// 列表数据
			case Constant.NET_BACK_OK:
				list = (List<Organization>) netData.data;
				adapter.notifyDataSetChanged();
				// An empty list in the reply shows the "no departments added" panel. A non-empty
				// list hides that panel.
				if (list.size() == 0) {
					layout_department_list_img.setVisibility(View.VISIBLE);
					no_bumen_text.setText("您校还未添加部门");

				} else {
					layout_department_list_img.setVisibility(View.GONE);// 部门无内容查看
				}

				break;
			// Status 1001 shows the "no department management permission" text and leaves the
			// current list as it is.
			case 1001:
				layout_department_list_img.setVisibility(View.VISIBLE);
				no_bumen_text.setText("您没有部门管理权限");
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitDepartmentMember.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<User> net = (ArrayList<User>) netData.data;
				// The reply is appended, not assigned. After the append, an empty list means this
				// unit has no members and shows the empty panel.
				list1.addAll(net);
				adapter1.notifyDataSetChanged();
				if (list1.size() == 0) {
					layout_friend_list_img.setVisibility(View.VISIBLE);// 成员无内容查看
					no_chengyuan_text.setText("您校还未添加成员");
				} else {
					layout_friend_list_img.setVisibility(View.GONE);// 成员无内容查看
				}
				break;
			// Status 1001 shows the "no member management permission" text in the members panel.
			case 1001:
				layout_friend_list_img.setVisibility(View.VISIBLE);// 成员无内容查看
				no_chengyuan_text.setText("您没有会员管理权限");
				break;
			default:
				break;
			}

		} else if (netData.methName.equals("v1/UnitDepartment.Delete")) {
			// 显示返回结果
			switch (netData.statusCode) {
			// A delete reply only shows a toast, "deleted" on success or the server's errorText
			// otherwise. Neither list is reloaded here.
			case Constant.NET_BACK_OK:
				Toast.makeText(SchoolClassActivity.this, "删除成功", 0).show();
				break;
			default:
				CommonUtil.showToast(SchoolClassActivity.this,
						netData.errorText);
				break;
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request 777 with RESULT_OK rebuilds the screen. Cancelled or other results leave it
		// as it is.
		if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
			initview();

		}
	}

	// 注册和注销EventBus
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering in onPause means replies that arrive while another screen is in front are
		// not delivered to this activity. The refresh after a child screen comes from
		// onActivityResult instead.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens in every onResume, so it always follows the unregister done in the
		// matching onPause.
		EventBus.getDefault().register(this);
	}

}
