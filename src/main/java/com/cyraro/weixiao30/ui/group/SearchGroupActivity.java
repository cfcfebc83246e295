/*
 * Shows the unit's class list on the group search screen, using a ListView wrapped by
 * RemindLayoutManager, which switches between content, empty, retry and no-network views. The
 * class list for the user's unit is requested on open, and again from the reminder's retry action
 * unless the device is offline. Each OK reply replaces the rows, and a failed reply shows the
 * retry view. While offline, the no-network panel appears only if nothing is loaded yet; otherwise
 * a toast appears and the loaded rows stay.
 */
package com.cyraro.weixiao30.ui.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchGroupActivity extends BaseOneActivity implements View.OnClickListener{

	private EditText group_edt_sousuo;
	private TextView rec_btn_serach_group;
	private ListView search_group_list;
	private TextView search_group_text;
	private String cont_gourp;
	private SearGroupAdapter adapter;
	/**
	 * Rows from the latest "v1/UnitClass.List" reply. It is read by SearGroupAdapter and by
	 * SearGroup's offline check.
	 */
	private List<ClassList> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgroup);
		
		initview();
	}
	private void initview() {
		toolbar.setTitle("搜索群组");
		group_edt_sousuo = (EditText) findViewById(R.id.group_edt_sousuo);
		rec_btn_serach_group = (TextView) findViewById(R.id.rec_btn_serach_group);
		rec_btn_serach_group.setOnClickListener(this);
		
		search_group_list = (ListView) findViewById(R.id.search_group_list);
		
		search_group_text = (TextView) findViewById(R.id.search_group_text);
		list = new ArrayList<ClassList>();
		adapter = new SearGroupAdapter();
		search_group_list.setAdapter(adapter);

		//错误提示视图
		RemindLayoutManager.getDefaultLayout(this, search_group_list,
				"没有搜索到对应的班级", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the reminder's retry or empty view resends the same list
						// request.
						SearGroup();
					}
				});
		
		// Runs after the reminder layout is attached, because SearGroup and the reply handler both
		// look it up with RemindLayoutManager.get on this list.
		SearGroup();
	}
	private void SearGroup() {
		// netState 为 1 时表示无网络
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			// With no rows loaded, the full no-network panel is shown. With rows present, only a
			// toast appears, so the existing results stay on screen.
			if(list.size()<=0){
				//无网络
				RemindLayoutManager.get(search_group_list)
						.showSetting();
			}else{
				CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
			}
		}else{
			// Sends {UnitID} under "v1/UnitClass.List". Any exception is printed, no request goes
			// out, and the current view is left as it is.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData("v1/UnitClass.List",jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void onEventMainThread(NetBackData netData){
		// Content is shown first, then swapped for the empty view if the reply has no rows. Any
		// non-OK status shows the retry view, even when rows from an earlier reply exist.
		if (netData.methName.equals("v1/UnitClass.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				RemindLayoutManager.get(search_group_list).showContent();
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Clearing before addAll makes each reply replace the rows. A retry returning the
				// same 4 classes still shows 4 rows.
				list.clear();
				list.addAll(data);
				adapter.notifyDataSetChanged();
				if (list.size()==0) {
					RemindLayoutManager.get(search_group_list).showEmpty();
					// search_group_text is hidden when the result is empty and shown when there is
					// at least one row.
					search_group_text.setVisibility(View.GONE);
				}else {
					search_group_text.setVisibility(View.VISIBLE);
				}
				break;
			default:
				RemindLayoutManager.get(search_group_list)
						.showRetry();
				break;
			}
		}
		
	}
	/**
	 * Adapter over list. The item id is the position.
	 */
	class SearGroupAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(SearchGroupActivity.this, R.layout.iteam_group, null);
				hodle.iteam_group_name = (TextView) convertView.findViewById(R.id.iteam_group_name);
				hodle.iteam_groud_layout = (LinearLayout) convertView.findViewById(R.id.iteam_groud_layout);
				hodle.iteam_group_peoper = (TextView) convertView.findViewById(R.id.iteam_group_peoper);
				hodle.iteam_group_talk = (TextView) convertView.findViewById(R.id.iteam_group_talk);
				hodle.img_group_title = (ImageView) convertView.findViewById(R.id.img_group_title);
				convertView.setTag(hodle);
			}
			// Every call rebinds the logo from classlogo and the name from classname, for new and
			// recycled cells alike.
			ViewHolder hodle = (ViewHolder) convertView.getTag();
			Picasso.with(SearchGroupActivity.this).load(list.get(position).classlogo).into(hodle.img_group_title);
			hodle.iteam_group_name.setText(list.get(position).classname);
			hodle.iteam_groud_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
				}
			});
			return convertView;
		}
		
	}
	class ViewHolder{
		ImageView  img_group_title;
		TextView   iteam_group_name;
		TextView   iteam_group_peoper;
		TextView   iteam_group_talk;
		LinearLayout  iteam_groud_layout;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rec_btn_serach_group:
			cont_gourp = group_edt_sousuo.getText().toString();
			break;

		default:
			break;
		}
		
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
		// The first request goes out from onCreate, before this registration. Its reply is handled
		// only if it is posted after the activity has resumed.
		EventBus.getDefault().register(this);
	}
}
