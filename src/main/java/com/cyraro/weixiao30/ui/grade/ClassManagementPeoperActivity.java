/*
 * Shows the managers of one class as a list and lets a privileged user add or remove them.
 * initview reads the class number, id and creator from the launching Intent, attaches the adapter
 * to the shared list and asks the server for the managers. Replies come back as NetBackData events
 * into onEventMainThread, which fills the list or, after a removal, empties and reloads it. The
 * toolbar button flips an edit flag that the adapter reads to show each row's remove icon, and a
 * confirmed removal sends a request whose reply triggers the reload. Events are only received
 * between onResume and onPause, where the activity registers and unregisters with EventBus.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the add row and the toolbar button; onClick tells
 * the two apart by view id.
 */
public class ClassManagementPeoperActivity extends BaseOneActivity implements OnClickListener{
	private ListView peoper;
	private String class_number;
	private String class_id;
	private String create_user;
	private LinearLayout layout_managment_list_add;
	private PeoperAdapter adapter;
	
	private List<ClassList> list;
	
	private TextView bt_complete;
	/**
	 * Edit flag: 0 hides the remove icon on every row and 1 shows it; onClick flips it and the
	 * adapter reads it in getView.
	 */
	private int school_management_peoper = 0;
	
	private boolean is_follow ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classmanagementpeoper);
		initview();
		
	}

	/**
	 * Must run after setContentView, since it looks up views in the inflated layout; the adapter
	 * is attached before the first request so the reply only has to add to list and notify.
	 */
	private void initview() {
		toolbar.setTitle("班级管理员列表");
		Intent i = getIntent(); 
		class_number =  i.getStringExtra("class_number");
		class_id =  i.getStringExtra("class_id");
	    create_user = i.getStringExtra("class_create_user");
	    
		peoper = (ListView)findViewById(R.id.school_managment_peoper_list);
		layout_managment_list_add = (LinearLayout)findViewById(R.id.layout_managment_list_add);
		layout_managment_list_add.setOnClickListener(this);
		
		list = new ArrayList<ClassList>();
		adapter = new PeoperAdapter();
		peoper.setAdapter(adapter);
		
		PeoperList();
		
		// The add row is visible only to users with the classManage privilege, while the edit
		// button in addViewToToolbar also admits the class creator.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage){
			layout_managment_list_add.setVisibility(View.VISIBLE);
		}else {
			layout_managment_list_add.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * 班级管理员列表
	 */
	private void PeoperList() {
		// The request names the current user's unit and the class number; getNetData returns
		// nothing here, and the result arrives later as a NetBackData whose methName is the same
		// path string.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_number);
			GetData.getInstance().getNetData("v1/UnitClassMember.ManagerList", jsonObject.toString(), false);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	/**
	 * EventBus calls this on the main thread for every NetBackData posted while registered, so
	 * each branch first checks methName to pick out its own request; replies for other paths are
	 * ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClassMember.ManagerList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Rows are appended, not replaced, so the list must be cleared before any repeat
				// request or entries would appear twice.
				ArrayList<ClassList> data = (ArrayList<ClassList>)netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any status other than NET_BACK_OK shows the retry state and leaves the list
				// unchanged.
				RemindLayoutManager.get(this).showRetry();
				break;
			}
		}else if(netData.methName.equals("v1/UnitClassMember.ManagerList")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "操作成功");
			}
			
		}else if(netData.methName.equals("v1/UnitClass.UpdateManagerOff")){
			// Only a successful removal is handled; other status codes leave the list and screen
			// as they are.
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				// The list is emptied and loaded again from the server so the removed row disappears.
				this.list.clear();
				PeoperList();
				
				adapter.notifyDataSetChanged();
				Toast.makeText(ClassManagementPeoperActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Adapter over the activity's list field; it holds no data of its own, so changes to list show
	 * only after notifyDataSetChanged.
	 */
	class PeoperAdapter extends BaseAdapter{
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
			ViewHodler holder;
			// A new row is inflated only when no recycled view is offered; the holder caches the
			// child views in the row's tag so later calls skip findViewById.
			if(convertView==null){
				holder = new ViewHodler();
				convertView = View.inflate(ClassManagementPeoperActivity.this, R.layout.iteam_peoper, null);
				holder.class_peoper_img = (ImageView)convertView.findViewById(R.id.class_peoper_img);
				holder.class_peoper_name = (TextView)convertView.findViewById(R.id.class_peoper_name);
				holder.class_peoper_sex = (ImageView)convertView.findViewById(R.id.class_peoper_sex);
				holder.class_peoper_juese = (TextView)convertView.findViewById(R.id.class_peoper_juese);
				// The label's colour from the layout is saved once per row so it can be restored
				// for types 40 and 50 after a recycled row showed a coloured label.
				holder.juese_default_color = holder.class_peoper_juese.getTextColors();
				holder.class_peoper_teach = (TextView)convertView.findViewById(R.id.class_peoper_teach);
				holder.class_peoper_guanli = (TextView)convertView.findViewById(R.id.class_peoper_guanli);
				
				holder.class_peoper_layout = (LinearLayout)convertView.findViewById(R.id.class_peoper_layout);
				holder.class_managment_alther = (ImageView)convertView.findViewById(R.id.class_managment_alther);
				convertView.setTag(holder);
			}else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Visibility is set on every call because a recycled row may still carry the previous
			// state.
			if (school_management_peoper == 1) {
				holder.class_managment_alther.setVisibility(View.VISIBLE);
			} else if (school_management_peoper == 0){
				holder.class_managment_alther.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every bind so it uses the position of the row now shown,
			// not the one the recycled view was first built for.
			holder.class_managment_alther.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// The creator is matched by userNum against the value from the Intent; for the
					// creator only a toast appears and no dialog opens.
					if (list.get(position).userNum.equals(create_user)) {
						Toast.makeText(ClassManagementPeoperActivity.this, "创建者不能删除", 1).show();
					} else {
						final Dialog dialog = new Dialog(ClassManagementPeoperActivity.this, R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(ClassManagementPeoperActivity.this).inflate(
								R.layout.dialog_huancun, null);
						TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView dialog_title = (TextView) dialogview.findViewById(R.id.dial_title);
						all_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The dialog closes before the request is sent; the row is not
								// removed locally, and the list is reloaded when the
								// UpdateManagerOff reply reaches onEventMainThread.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
									jsonObject.put("ClassID", class_id);
									jsonObject.put("ManagerUser", list.get(position).userNum);
									GetData.getInstance().getNetData("v1/UnitClass.UpdateManagerOff", jsonObject.toString(), false);

								} catch (JSONException e1) {
									e1.printStackTrace();
								}
					
							}
						});
						dialog_title.setText("确定移除用户管理权限?");
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_diss.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogview);
						dialog.setCancelable(true);
						dialog.show();
					}

				
				}
			});
			// 点击管理人员跳转到用户主页
			holder.class_peoper_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb",list.get(position).userNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(ClassManagementPeoperActivity.this, OthersActivity.class);
					startActivity(i);
				}
			});
			String userNum = list.get(position).userNum;
			
			// The head image path is built from the row's user number and loaded by Picasso into
			// the row's image view.
			Picasso.with(ClassManagementPeoperActivity.this).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.class_peoper_img);			
			holder.class_peoper_name.setText(list.get(position).username);
			
			// Member types 40 and 50 get a label and the layout's default colour.
			if(list.get(position).membertype == 10){//教师
				holder.class_peoper_juese.setText("教师");
				holder.class_peoper_juese.setTextColor(0xFF4DB631);
			}else if(list.get(position).membertype == 20){//学生
				holder.class_peoper_juese.setText("学生");
				holder.class_peoper_juese.setTextColor(0xFFFD5E43);
			}else if(list.get(position).membertype == 30){//家长
				holder.class_peoper_juese.setText("家长");
				holder.class_peoper_juese.setTextColor(0xFFFCAE35);
			}else if(list.get(position).membertype == 40){//职工
				holder.class_peoper_juese.setText("职工");
				holder.class_peoper_juese.setTextColor(holder.juese_default_color);
			}else if(list.get(position).membertype == 50){//客服
				holder.class_peoper_juese.setText("客服");
				holder.class_peoper_juese.setTextColor(holder.juese_default_color);
			}
			// Both lookups depend on membertype as well as subjectid or grade; the text joins
			// class name and subject, so class name "X" and subject "Y" show as "XY", and a null
			// subject shows only "X".
			String subject = GetValueFromKey.getSubgect(list.get(position).membertype, list.get(position).subjectid);
			String tclass = GetValueFromKey.getClassName(list.get(position).membertype, list.get(position).grade);
			
			if (subject == null) {
				holder.class_peoper_teach.setText(tclass);
			}else {
				holder.class_peoper_teach.setText(tclass+subject);
			}
			
			// Gender 0 selects the nv drawable and every other value selects the nan drawable.
			if(list.get(position).gender ==0){
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nv);
			}else {
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nan);
			}
			return convertView;
		}
	}
	

	/**
	 * Holds a row's child views; getView stores it as the row's tag and reads it back for recycled
	 * rows.
	 */
	class ViewHodler{
		private ImageView class_peoper_img;
		private TextView class_peoper_name;
		private ImageView class_peoper_sex;
		private TextView class_peoper_juese;
		private ColorStateList juese_default_color;
		private TextView class_peoper_teach;
		private TextView class_peoper_guanli;
		
		private LinearLayout class_peoper_layout;
		// 修改
		private ImageView class_managment_alther;
	}
	@Override
	protected void addViewToToolbar() {
		// Reads the creator straight from the Intent instead of using the field, so the check does
		// not depend on initview having already set it.
		create_user = getIntent().getStringExtra("class_create_user");
		// The edit button is added only for users with classManage or for the class creator;
		// without it the edit flag stays 0 and no remove icons appear.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage||WXHelper.getUserManage().getCurrentUser().userNum.equals(create_user)){
			super.addViewToToolbar();
			bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
			bt_complete.setText("编辑");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(Color.WHITE);
			bt_complete.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_managment_list_add://添加管理员
			Intent i = new Intent();
			i.putExtra("class_number", class_number);
			i.putExtra("class_id", class_id);
			i.setClass(ClassManagementPeoperActivity.this, AddClassAdministratorActivity.class);
			startActivity(i);

			break;
			case R.id.tv_toolbar_textview: // 右上角按钮
				// Each press toggles between 0 and 1, changes the button text to match and redraws
				// the rows so every remove icon shows or hides.
				if (school_management_peoper == 0) {
					bt_complete.setText("完成");
					school_management_peoper = 1;
					adapter.notifyDataSetChanged();
				} else if (school_management_peoper == 1) {
					bt_complete.setText("编辑");
					school_management_peoper = 0;
					adapter.notifyDataSetChanged();
				}
					
				break;
			default:
				break;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once unregistered, replies that arrive while the activity is paused are not delivered to
		// it.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here pairs with the unregister in onPause, so onEventMainThread runs only
		// while the activity is resumed.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
