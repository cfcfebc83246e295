/*
 * Shows the classes of the current user's unit in a list, fetched over the network. onCreateView
 * inflates the layout once and keeps it. initView wires the list, its adapter and a reminder
 * layout, then Tongji sends the "v1/UnitClass.UserClassList" request. The reply comes back through
 * EventBus to onEventMainThread, which appends rows to the list that ClassAdapter reads and
 * switches the reminder layout between content, empty and retry states. The subscription lasts
 * only from onResume to onPause.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupAllFragment extends Fragment implements View.OnClickListener{
	
	private ListView create_class_list;
	/**
	 * Backing data shared by ClassAdapter and the event handler; in this class rows are only ever
	 * appended to it with addAll, never removed.
	 */
	private List<ClassList> list;
	private ClassAdapter adapter;
	private Context context;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept across onCreateView calls; a view can have only one
		// parent, so the cached one is detached from its old container first, otherwise attaching
		// it again throws IllegalStateException.
		if(view != null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}else{
			view =inflater.inflate(R.layout.school_class, null);
			initView();
		}
		return view;
	} 
	
	private void initView() {
		create_class_list = (ListView)view.findViewById(R.id.create_class_list);
		list= new ArrayList<ClassList>();
		adapter= new ClassAdapter();
		create_class_list.setAdapter(adapter);
		// The listener handed to the reminder layout calls Tongji again, so the load can be
		// repeated from the reminder screen.
		RemindLayoutManager.getDefaultLayout(getActivity(), create_class_list, "网校还没有创建班级",
				new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Tongji();
			}
		});
		Tongji();	
	}

	/*
	 * Loads the class list, or shows the no-connection hint when offline (state 1).
	 */
	private void Tongji() {
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			// With nothing loaded yet, the settings prompt replaces the list; if rows are already
			// shown they stay and only a toast appears.
			if(list.size() <= 0){
				RemindLayoutManager.get(create_class_list).showSetting();
			}else {
				CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
			}
		}else {
			JSONObject jsonObject=new JSONObject();
			try {
				// If the current user or its unit is null, the resulting exception is caught below
				// and no request is sent.
				jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData("v1/UnitClass.UserClassList", jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the register in onResume, so replies posted while this fragment is paused
		// are not delivered to it.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	public void onEventMainThread(NetBackData netData){
		// Every NetBackData posted on the bus reaches each registered subscriber, so only replies
		// for this method name are handled here.
		if(netData.methName.equals("v1/UnitClass.UserClassList")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:		
				// Content is shown first and then swapped for the empty view if the list is still
				// empty after appending; for example, a first reply with zero classes leaves size
				// 0 and shows the empty state.
				RemindLayoutManager.get(create_class_list).showContent();
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				if(list.size()==0){
					RemindLayoutManager.get(create_class_list).showEmpty();
				}
				break;
			default:
				RemindLayoutManager.get(create_class_list).showRetry();
				break;
			}
		}
	}
	
	
	/*
	 * ListView
	 */
	class ClassAdapter extends BaseAdapter{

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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder hodle=null;
			// Rows are recycled: child views are looked up once per inflated row and kept in a
			// ViewHolder stored as the row's tag.
			if (convertView==null) {
				hodle=new ViewHolder();
				convertView=View.inflate(getActivity(), R.layout.iteam_group,null);
				hodle.iteam_group_name = (TextView) convertView.findViewById(R.id.iteam_group_name);
				hodle.iteam_groud_layout = (LinearLayout) convertView.findViewById(R.id.iteam_groud_layout);
				hodle.iteam_group_peoper = (TextView) convertView.findViewById(R.id.iteam_group_peoper);
				hodle.iteam_group_talk = (TextView) convertView.findViewById(R.id.iteam_group_talk);
				hodle.img_group_title = (ImageView) convertView.findViewById(R.id.img_group_title);
				convertView.setTag(hodle);
			}else{
				hodle=(ViewHolder) convertView.getTag();
			}
			// Picasso loads the logo asynchronously; on a recycled row a new load into the same
			// ImageView replaces the pending one.
			Picasso.with(getActivity()).load(list.get(position).classlogo)
			.into(hodle.img_group_title);
			hodle.iteam_group_name.setText(list.get(position).classname);
				// A fresh listener is set on each bind, so a recycled row does not keep the
				// listener from its previous position.
				hodle.iteam_groud_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			
			return convertView;
		}
		
	}
	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder{
		ImageView img_group_title;
		TextView iteam_group_name;
		TextView iteam_group_peoper;
		TextView iteam_group_talk;
		LinearLayout iteam_groud_layout;
	}
}
