/*
 * Lists the user's groups in two grids, after a permission check in onCreate. It sends two list
 * requests for the user's unit, and each EventBus reply is appended to one grid's backing list,
 * chosen by its method path. Tapping a grid item opens GroupDetailActivity with the group's
 * number, id and name, under the extra keys that activity reads. Two header rows launch the
 * create-group and join-group screens. EventBus delivery is limited to the span between onResume
 * and onPause.
 */
package com.cyraro.weixiao30.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Group;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：我的群组<BR>
 */
public class MyGroupActivity extends BaseOneActivity implements View.OnClickListener{

	/**
	 * Grid backed by list through madapter.
	 */
	private GridView list_gridview_create_group;
	private LinearLayout layout_list_create_group;
	private MyGroupAdapter  madapter;
	/**
	 * Filled from "v1/PortalGroup.UserGroupList" replies and shown by MyGroupAdapter in the create
	 * grid.
	 */
	private List<Group> list;
	private LinearLayout layout_list_add_group;
	private GridView list_gridview_add_group;
	private LinearLayout layout_text_create_group;
	private ImageView img_create_group;
	private TextView text_create_group_one;
	/**
	 * Filled from "v1/PortalGroup.List" replies and shown by AddGroupAdapter in the add grid.
	 */
	private List<Group> list1;
	private AddGroupAdapter dadapter;
	private LinearLayout layout_text_add_group;
	private ImageView img_add_group;
	private TextView text_add_group_tow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygroup);
		// Views are bound and requests sent only when check returns true for these codes.
		// Otherwise the screen stays unpopulated.
		if (check(30004, 30001, 30002, 30003)) {
			init();
		}
	}
	
	/**
	 * 描述：初始化
	 */
	@Override
	protected void init(){
		// initview must run before the two requests, because the reply handler calls
		// notifyDataSetChanged on the adapters it creates. The two replies may arrive in either
		// order.
		super.init();
		initview();
		CreateGroup();
		AddGroup();//加入或关注的群组
	}

	private void initview() {
		// 我的群组
		toolbar.setTitle("我的群组");
		layout_list_create_group = (LinearLayout) findViewById(R.id.layout_list_create_group);
		list_gridview_create_group = (GridView) findViewById(R.id.list_gridview_create_group);
		list_gridview_add_group = (GridView) findViewById(R.id.list_gridview_add_group);
		layout_list_add_group = (LinearLayout) findViewById(R.id.layout_list_add_group);
		// The adapters read this field directly, so the list instance must stay the same. The
		// reply handler uses addAll rather than reassigning it.
		list = new ArrayList<Group>();
		madapter = new MyGroupAdapter();
		list_gridview_create_group.setAdapter(madapter);
		
		list1 = new ArrayList<Group>();
		dadapter = new AddGroupAdapter();
		list_gridview_add_group.setAdapter(dadapter);
		
		layout_text_create_group = (LinearLayout) findViewById(R.id.layout_text_create_group);
		layout_text_create_group.setOnClickListener(this);
		img_create_group = (ImageView) findViewById(R.id.img_create_group);
		text_create_group_one = (TextView) findViewById(R.id.text_create_group_one);
		layout_text_add_group = (LinearLayout) findViewById(R.id.layout_text_add_group);
		layout_text_add_group.setOnClickListener(this);
		img_add_group = (ImageView) findViewById(R.id.img_add_group);
		text_add_group_tow = (TextView) findViewById(R.id.text_add_group_tow);
		
	}

	@Override
	public void onClick(View v) {
		// Each header row starts its screen with an explicit Intent. No result is expected back.
		switch (v.getId()) {
		case R.id.layout_text_create_group:
			Intent intent = new Intent();
			intent.setClass(MyGroupActivity.this, CreateGroupActivity.class);
			startActivity(intent);
			break;
			
		case R.id.layout_text_add_group:
			Intent intent1 = new Intent();
			intent1.setClass(MyGroupActivity.this, AddGroupActivity.class);
			startActivity(intent1);
			break;
			
		default:
			break;
		}
		
	}
	//加入或关注的群组
	private void AddGroup() {
		// Sends {UnitID} under "v1/PortalGroup.UserGroupList". Any exception inside the try,
		// including one from the current-user lookup, is printed and no request is sent, so the
		// grid stays empty.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/PortalGroup.UserGroupList",jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	//我创建的群组
	private void CreateGroup() {
		// Sends {UnitID} under "v1/PortalGroup.List", with the same catch-all handling as
		// AddGroup.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/PortalGroup.List",jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//获取数据eventbus
	public void onEventMainThread(NetBackData netData){
		// Non-OK statuses are ignored for both paths, so each grid keeps whatever it already
		// shows.
		if (netData.methName.equals("v1/PortalGroup.UserGroupList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<Group> data = (ArrayList<Group>) netData.data;
				// Results are appended, not replaced. A second OK reply carrying the same 3 groups
				// leaves 6 items in the grid.
				list.addAll(data);
				madapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}else if (netData.methName.equals("v1/PortalGroup.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<Group> data = (ArrayList<Group>) netData.data;
				list1.addAll(data);
				dadapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Adapter over list. The item id is simply the position, and each call reads list as it is at
	 * that moment.
	 */
	class MyGroupAdapter extends BaseAdapter{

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
			// View holder pattern: views are looked up once at inflation and kept in the tag, so
			// recycled cells skip findViewById.
			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(MyGroupActivity.this, R.layout.iteam_group, null);
				hodle.iteam_group_name = (TextView) convertView.findViewById(R.id.iteam_group_name);
				hodle.iteam_groud_layout = (LinearLayout) convertView.findViewById(R.id.iteam_groud_layout);
				hodle.iteam_group_peoper = (TextView) convertView.findViewById(R.id.iteam_group_peoper);
				hodle.img_group_title = (ImageView) convertView.findViewById(R.id.img_group_title);
				hodle.iteam_group_talk = (TextView) convertView.findViewById(R.id.iteam_group_talk);
				convertView.setTag(hodle);
			}
				// Binding runs for new and recycled cells alike, so every call resets the logo,
				// name and click listener. Picasso cancels an earlier load aimed at the same
				// ImageView, so a recycled cell does not keep the previous row's logo.
				ViewHolder hodle = (ViewHolder) convertView.getTag();
				Picasso.with(MyGroupActivity.this).load(list.get(position).groplogo).into(hodle.img_group_title);
				hodle.iteam_group_name.setText(list.get(position).groupname);
				final String groupnumber = list.get(position).groupnumber;
				final String id = list.get(position).id;
				hodle.iteam_groud_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The group is read from list when the cell is tapped, not when it was
						// bound. If list changed in between, this opens whichever group now sits
						// at that position.
						Intent intent = new Intent();
						intent.putExtra("group_num", list.get(position).groupnumber);
						intent.putExtra("group_id", list.get(position).id);
						intent.putExtra("group_name",list.get(position).groupname);
						intent.setClass(MyGroupActivity.this, GroupDetailActivity.class);
						startActivity(intent);
					}
				});
			return convertView;
		}
		
	}
	/**
	 * Holds one cell's views. It has the same shape as ViewHolder1, and both inflate iteam_group.
	 */
	class ViewHolder{
		ImageView  img_group_title;
		TextView   iteam_group_name;
		TextView   iteam_group_peoper;
		TextView   iteam_group_talk;
		LinearLayout iteam_groud_layout;
	}

	
	 /**
	  * Works like MyGroupAdapter but reads list1 and uses ViewHolder1. It is shown in the add
	  * grid.
	  */
	 class AddGroupAdapter extends BaseAdapter{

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
			if (convertView == null) {
				ViewHolder1 hodle = new ViewHolder1();
				convertView = View.inflate(MyGroupActivity.this, R.layout.iteam_group, null);
				hodle.iteam_group_name = (TextView) convertView.findViewById(R.id.iteam_group_name);
				hodle.iteam_groud_layout = (LinearLayout) convertView.findViewById(R.id.iteam_groud_layout);
				hodle.iteam_group_peoper = (TextView) convertView.findViewById(R.id.iteam_group_peoper);
				hodle.img_group_title = (ImageView) convertView.findViewById(R.id.img_group_title);
				hodle.iteam_group_talk = (TextView) convertView.findViewById(R.id.iteam_group_talk);
				convertView.setTag(hodle);
			}
			// Binding and the tap-to-detail Intent mirror MyGroupAdapter, with the group read from
			// list1 at tap time.
			ViewHolder1 hodle = (ViewHolder1) convertView.getTag();
				Picasso.with(MyGroupActivity.this).load(list1.get(position).groplogo).into(hodle.img_group_title);
				hodle.iteam_group_name.setText(list1.get(position).groupname);
				final String groupnumber = list1.get(position).groupnumber;
				final String id = list1.get(position).id;
				hodle.iteam_groud_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("group_num", list1.get(position).groupnumber);
						intent.putExtra("group_id", list1.get(position).id);
						intent.putExtra("group_name",list1.get(position).groupname);
						intent.setClass(MyGroupActivity.this, GroupDetailActivity.class);
						startActivity(intent);
					}
				});
			return convertView;
		}
		
	}
			
	class ViewHolder1{
		ImageView  img_group_title;
		TextView   iteam_group_name;
		TextView   iteam_group_peoper;
		TextView   iteam_group_talk;
		LinearLayout iteam_groud_layout;
	}
			
			
	@Override
	public void onPause() {
		super.onPause();
		// While paused, the activity receives no list replies.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registration happens on every resume. Both list requests go out during onCreate, before
		// the first registration, so they are handled only if they are posted after resume.
		EventBus.getDefault().register(this);
	}
	
}
