/*
 * Shows one organization's sub-departments and members in two grids and lets users with management
 * rights add or edit them. initview reads the organization id and name from the launching Intent,
 * builds one adapter over the field list and one over list1, and sends two requests through
 * GetData. The replies come back as NetBackData events to onEventMainThread, which fills those
 * fields and refreshes the grids. Events arrive only between onResume and onPause, while the
 * activity is registered on EventBus. Every child screen is started with request code 888, so a
 * RESULT_OK reply reruns initview and reloads both lists.
 */
package com.cyraro.weixiao30.ui.Organization;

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
import com.cyraro.weixiao30.model.bean.Department;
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

public class SchoolGroupActivity extends BaseOneActivity implements OnClickListener {
	private View view;
	private TextView bt_complete;
	private DepartmentAdapter adapter;
	private FriendAdapter adapter1;
	private Animation animation;
	private LinearLayout layout_department_list_add, layout_add_friend_layout,
			layout_friend_list_img, layout_department_list_img;
	/**
	 * Departments shown in the department grid. Each OK department reply replaces the whole list,
	 * and DepartmentAdapter reads this field on every call, so notifyDataSetChanged is enough to
	 * show the new list.
	 */
	private List<Organization> list;
	private EditText  edt_sousuo;
	private TextView text_sousuo, no_bumen_text, no_chengyuan_text,text_tow,text_one;
	private LinearLayout layout_record_top;
	/**
	 * Members shown in the member grid. OK replies are appended to it, so it starts empty only
	 * because initview assigns a new list before each getUsers call.
	 */
	private List<User> list1;
	private Integer totalCount;
	private float downX, upX;
	private ScrollView new_all;
	private GridView school_department_list, school_recrod_list;
	private String sech_sousuo;
	private Context context;
	private String organization_id;
	private String organization_name;
	/**
	 * Management mode flag: 0 is the normal view and 1 is management mode. Both adapters read it
	 * in getView on every rebind, so a change shows only after notifyDataSetChanged.
	 */
	private int school_management = 0;
	private TextView list_depatment_delete;
	private Department dep;
	private ImageView line_one;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recrod);
		// 检查权限
		if (check(30004, 30001, 30002, 30003)) {
			initview();

			// Wraps new_all in the default remind layout with the "no user found" text. Its retry
			// click requests departments again but not members.
			RemindLayoutManager.getDefaultLayout(this, new_all, "没有搜索到用户", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Department();
				}
			});
		}

	}

	private void initview() {
		Intent i = getIntent();
		// organization_id is sent as the parent department in both requests and is passed to the
		// add screens. The name only sets the toolbar title.
		organization_id = i.getStringExtra("organization_id");
		organization_name = i.getStringExtra("organization_name");
		System.out.println("==============================" + organization_id
				+ organization_name);
		toolbar.setTitle(organization_name);
		school_recrod_list = (GridView) findViewById(R.id.school_recrod_list);
		// Rebuilding the lists and adapters here means a rerun from onActivityResult starts from
		// empty lists instead of adding to the old ones.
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
		// 输入框
		edt_sousuo = (EditText) findViewById(R.id.rec_edt_sousuo);
		// 姓名搜索
		text_sousuo = (TextView) findViewById(R.id.rec_btn_serach);
		text_sousuo.setOnClickListener(this);
		// 暂无部门
		no_bumen_text = (TextView) findViewById(R.id.no_bumen_text);
		// 暂无成员
		no_chengyuan_text = (TextView) findViewById(R.id.no_chengyuan_text);

		layout_record_top = (LinearLayout) findViewById(R.id.layout_record_top);

		text_tow = (TextView) findViewById(R.id.text_tow);
		text_one = (TextView) findViewById(R.id.text_one);
		line_one = (ImageView)findViewById(R.id.line_one);
		new_all = (ScrollView) findViewById(R.id.new_all);
		// The search row is shown only when the network state is not NET_STATE_NO_CONNECTION. It
		// is set only here, so a later change in connectivity does not update it until initview
		// runs again.
		if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
			layout_record_top.setVisibility(View.VISIBLE);
		} else {
			layout_record_top.setVisibility(View.GONE);
		}
		// Members are requested without a network check, while Department checks the connection
		// first. Replies are matched by method name, so they may arrive in either order.
		getUsers();// 加载成员
		new MaterialHeader(this);
		
		Department();// 加载部门
	}

	/**
	 * The manage button is added only when the current user has the manager privilege, has
	 * userType 50 or has the userManage privilege, and is also logged in and online. Without it,
	 * management mode cannot be entered.
	 */
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// 学校管理权限
		if ((WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager || WXHelper
				.getUserManage().getCurrentUser().userType == 50 || WXHelper
				.getUserManage().getCurrentUser().getPrivileges().userManage)
				&& UserManage.getInstance().isLogin
				&& MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {// 管理

			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(90, 35);
			bt_complete.setText("管理");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(Color.WHITE);
			// Clicks on this view reach onClick through the tv_toolbar_textview case, which
			// toggles management mode.
			bt_complete.setOnClickListener(this);

		}

	}

	@Override
	public void onClick(View v) {
		Intent a ;
		switch (v.getId()) {
		case R.id.rec_btn_serach:
			// The raw text is sent as s_id without trimming, so input made only of spaces passes
			// the empty check and opens the search screen.
			String edit_cont = edt_sousuo.getText().toString();
			if (!edit_cont.equals("")) {
				 a = new Intent();
				a.putExtra("s_id", edit_cont);
				a.setClass(SchoolGroupActivity.this, SchoolFriendActivity.class);
				startActivityForResult(a, 888);
			} else {
				Toast.makeText(SchoolGroupActivity.this, "您输入的内容不能为空", 0).show();
			}

			break;


		case R.id.layout_department_list_add:

			// AddDepartmentActivity and AddFriendActivity both receive organization_id under the
			// key "edparment_id".
			a = new Intent();
			a.putExtra("edparment_id", organization_id);
			a.setClass(SchoolGroupActivity.this, AddDepartmentActivity.class);
			startActivityForResult(a, 888);

			break;
		case R.id.layout_add_friend_layout:
			
			Intent b = new Intent();
			b.putExtra("edparment_id", organization_id);
			b.setClass(SchoolGroupActivity.this, AddFriendActivity.class);
			startActivityForResult(b, 888);

			break;
		case R.id.tv_toolbar_textview:

			// Each click flips the flag between 0 and 1 and rebinds both grids, so getView shows
			// or hides the per-row edit icons. Both directions hide the empty-state images, so an
			// empty list shows no placeholder until the next reload.
			if (school_management == 0) {
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("退出管理");
				school_management = 1;
				layout_department_list_add.setVisibility(View.VISIBLE);
				layout_add_friend_layout.setVisibility(View.VISIBLE);
				layout_department_list_img.setVisibility(View.GONE);// 暂无部门的图修改
				layout_friend_list_img.setVisibility(View.GONE);// 暂无成员的图

			} else if (school_management == 1) {
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				bt_complete.setText("管理");
				school_management = 0;
				layout_department_list_add.setVisibility(View.GONE);
				layout_add_friend_layout.setVisibility(View.GONE);
				layout_department_list_img.setVisibility(View.GONE);// 暂无部门的图修改
				layout_friend_list_img.setVisibility(View.GONE);// 暂无成员的图
			}

			break;
		}

	}

	/*
	 * 加载部门列表
	 */
	private void Department() {
		// When offline with no departments loaded, the remind layout's setting view replaces the
		// content and the headings and member grid are hidden. When offline with departments
		// already shown, only a toast appears. In both cases no request is sent.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if(list.size()<=0){
				RemindLayoutManager.get(new_all).showSetting();
				text_one.setVisibility(View.GONE);
				text_tow.setVisibility(View.GONE);
				school_department_list.setVisibility(View.GONE);
			}else{
				CommonUtil.showToast(this,
						getResources().getString(R.string.no_connection_hint));
			}
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ParentID", organization_id);
			// The catch below takes any Exception, so a runtime failure while building the request
			// also just prints a trace and sends nothing.
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartment.ListByParentID",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 加载用户列表
	 */
	private void getUsers() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitDepartmentID", organization_id);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitDepartmentMember.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread for each NetBackData posted while the activity is
	 * registered. methName tells which request a reply belongs to, and replies for other methods
	 * are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitDepartment.ListByParentID")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The reply data is cast without a check, so it must be a List of Organization for
				// this method name.
				list = (List<Organization>) netData.data;
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					layout_department_list_img.setVisibility(View.VISIBLE);
					no_bumen_text.setText("您校还未添加部门");
				} else {
					layout_department_list_img.setVisibility(View.GONE);
				}
				break;
			// Status 1001 keeps the placeholder visible with a message saying the user lacks
			// department management permission. The grid keeps whatever it showed before.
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
				// The new members are appended to list1, not swapped in, so the empty check that
				// follows looks at the combined list.
				ArrayList<User> net = (ArrayList<User>) netData.data;
				list1.addAll(net);
				adapter1.notifyDataSetChanged();
				if (list1.size() == 0) {
					layout_friend_list_img.setVisibility(View.VISIBLE);
					no_chengyuan_text.setText("您校还未添加成员");
				} else {
					layout_friend_list_img.setVisibility(View.GONE);
				}
				break;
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
				Toast.makeText(SchoolGroupActivity.this, "删除成功", 0).show();
				break;
			default:
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}

	/**
	 * Caches a department row's child views. It is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView list_depatment_name, list_department_num;
		ImageView list_department_img, list_depatment_alther;
		TextView list_depatment_delete;
		LinearLayout layout_department_list1;
	}

	/*
	 * 部门列表适配器
	 */

	class DepartmentAdapter extends BaseAdapter {
		/**
		 * Count and items come directly from the current list field, and the item id is simply the
		 * position.
		 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder hodle;
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(SchoolGroupActivity.this,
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
			// The tag is read back for both new and recycled rows, so both follow the same binding
			// path.
			hodle = (ViewHolder) convertView.getTag();

			hodle.list_depatment_name.setText(list.get(position).departmentname);
			hodle.list_department_num.setText(list.get(position).usercount + "");// 成员人数
			// In mode 0 the edit icon is hidden and the member count shown. In mode 1 the count is
			// hidden and the icon opens the department editor.
			if (school_management == 0) {// 管理
				hodle.list_depatment_alther.setVisibility(View.GONE);
				hodle.list_department_num.setVisibility(View.VISIBLE);// 成员人数

			} else if (school_management == 1) {// 退出管理
				// The listener reads list at click time using the captured position. indexorder is
				// sent as a string, so an index order of 3 arrives as "3".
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
								a.putExtra("edit_department_parment_indexorder",
										list.get(position).indexorder+ "");
								a.setClass(SchoolGroupActivity.this,
										SetDepartmentActivity.class);
								startActivityForResult(a, 888);
							}
						});
				hodle.list_depatment_alther.setVisibility(View.VISIBLE);
				hodle.list_department_num.setVisibility(View.GONE);
				hodle.list_department_num.setText(list.get(position).usercount+ "");
			}
			
			// Tapping a department row never opens it. It only shows a toast saying departments
			// display at most five levels.
			hodle.layout_department_list1
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Toast.makeText(SchoolGroupActivity.this,
									"部门最多显示五级！", 0).show();

						}
					});

			return convertView;
		}
	}

	/**
	 * Caches a member row's child views, stored as the row's tag in the same way as ViewHolder.
	 */
	class ViewHodler1 {
		private TextView list_friend_layout_name, list_friend_layout_userschool,list_friend_layout_juese, list_friend_layout_teach;
		private LinearLayout  list_friend_layout;
		private ImageView list_friend_layout_sex, list_friend_layout_phone, list_friend_layout_image, list_friend_layout_alther;
	
	}

	/*
	 * 成员列表适配器
	 */

	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Backed directly by list1, so appended members appear after notifyDataSetChanged.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHodler1 holder;
			if (convertView == null) {
				holder = new ViewHodler1(); // 将ViewHolder类声明在内部完成初始化

				convertView = View.inflate(SchoolGroupActivity.this,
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

			//如果是管理员可以修改昵称
			if (school_management == 0) {
				holder.list_friend_layout_alther.setVisibility(View.GONE);
			} else if (school_management == 1) {
				System.out.println("==========================123====="
						+ list1.get(position).userNum);
				// Opens SetFriendActivity with userNum, phoneNum, username, unitid and regTime
				// under the keys edt_usernumber, edt_phonenumber, edt_username, edt_usederpen and
				// edt_useid.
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
								a.setClass(SchoolGroupActivity.this,
										SetFriendActivity.class);
								startActivityForResult(a, 888);

							}
						});
				holder.list_friend_layout_alther.setVisibility(View.VISIBLE);
			}
			holder.list_friend_layout_name.setText(list1.get(position).username);
			holder.list_friend_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String usernum=list1.get(position).userNum;
					String userphone=list1.get(position).phoneNum;
					// A member with no userNum, null, empty or "null", opens NewsActivity with name
					// and phone; otherwise StrangerActivity is opened with the userNum.
					if(usernum == null || usernum.equals("") || usernum.equals("null")){

						Intent i = new Intent();
						i.putExtra("new_other_name",list1.get(position).username);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolGroupActivity.this, NewsActivity.class);
						startActivityForResult(i, 888);

					}else{
						Intent i = new Intent();
						i.putExtra("new_other_id", usernum);
						i.putExtra("new_other_phone", userphone);
						i.setClass(SchoolGroupActivity.this, StrangerActivity.class);
						startActivityForResult(i, 888);
					}

				}
			});
			// 根据标题显示角色
		
					if(list1.get(position).userNum == null || list1.get(position).userNum.equals("null") ){
						// Sex, role and phone icons are hidden when userNum is null or the text
						// "null". Unlike the row click check, an empty userNum does not count
						// here, so such a member still shows the icons.
						holder.list_friend_layout_sex.setVisibility(View.GONE);
						holder.list_friend_layout_juese.setVisibility(View.GONE);
						holder.list_friend_layout_phone.setVisibility(View.GONE);
					}else{
						holder.list_friend_layout_sex.setVisibility(View.VISIBLE);
						holder.list_friend_layout_juese.setVisibility(View.VISIBLE);
						holder.list_friend_layout_phone.setVisibility(View.VISIBLE);
						holder.list_friend_layout_juese.setText(list1.get(position).user_type);
						holder.list_friend_layout_juese.setTextColor(0xFF4DB631);
						// Only the exact value "女" selects the nv drawable. Any other value,
						// including an empty string, selects nan.
						if(list1.get(position).is_sex.equals("女")){
							holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nv);
						}else{
							holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nan);
						}

                        // is_status chooses between the coloured and the grey phone icon.
                        if(list1.get(position).is_status){
                        	holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone);
                        }else{
                        	holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
                        }
        	    }
			

			// The avatar path is built from userNum and 100 for every member, including those
			// without a userNum. Loading into a recycled ImageView replaces any earlier Picasso
			// request for that view.
			Picasso.with(SchoolGroupActivity.this)
					.load(AllRules.getHeadImageNetPath(list1.get(position).userNum,100)).into(holder.list_friend_layout_image);

			return convertView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// All child screens use request code 888, so a RESULT_OK from search, add, edit or profile
		// screens reruns initview. That reloads both lists from empty and rebinds every view.
		// Other results change nothing.
		if (requestCode == 888 && resultCode == RESULT_OK) {

			initview();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// After unregistering, replies posted while the activity is paused are not delivered here,
		// so the grids keep their old data.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, pairing with the unregister in onPause, so the
		// replies to the requests sent from onCreate are received once the activity resumes.
		EventBus.getDefault().register(this);
	}
}
