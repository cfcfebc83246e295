/*
 * Lists the classes of the current user's unit, using the "v1/UnitClass.List" request. initView
 * runs once, when onCreateView first inflates the layout. It sets up the list, the adapter and the
 * reminder layout, then calls Tongji to send the request. onEventMainThread picks the matching
 * reply off EventBus, appends its rows to the shared list read by ClassAdapter, and sets the
 * reminder layout to content, empty or retry. EventBus delivery is limited to the span between
 * onResume and onPause.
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

public class GroupSchoolFragment extends Fragment implements View.OnClickListener{
	private ListView create_class_list;
	/**
	 * Filled only by appending each successful reply; ClassAdapter reads it directly for counts
	 * and rows.
	 */
	private List<ClassList> list;
	private ClassAdapter adapter;
	private Context context;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still sit in the container from an earlier creation; removing it first
		// avoids the single-parent IllegalStateException when the framework attaches it again.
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
	/**
	 * 初始化控件的方法
	 */
	private void initView() {
		create_class_list = (ListView)view.findViewById(R.id.create_class_list);
		list= new ArrayList<ClassList>();
		adapter= new ClassAdapter();
		create_class_list.setAdapter(adapter);
		// Calling Tongji from this listener lets the reminder layout trigger the load again.
		RemindLayoutManager.getDefaultLayout(getActivity(), create_class_list, "您的网校没有创建班级",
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
			// An empty list gets the full settings prompt; a populated one keeps its rows and only
			// shows a toast.
			if(list.size() <= 0){
				RemindLayoutManager.get(create_class_list).showSetting();
			}else {
				CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
			}
		}else {
			JSONObject jsonObject=new JSONObject();
			try {
				// A null current user or unit throws inside the try, is caught, and the request is
				// skipped.
				jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData("v1/UnitClass.List", jsonObject.toString(), false);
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
		// Unregistering on pause matches the register in onResume; replies arriving in between are
		// not received here.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	public void onEventMainThread(NetBackData netData){
		// All subscribers receive every NetBackData, so replies are filtered by method name first.
		if(netData.methName.equals("v1/UnitClass.List")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:		
				// Shown before appending and replaced by the empty view when the list stays at
				// size 0, as with a first reply holding no classes.
				RemindLayoutManager.get(create_class_list).showContent();
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				if(list.size()==0){
					RemindLayoutManager.get(create_class_list).showEmpty();
				}
				break;
			default:
				// Any non-success status puts the reminder layout into its retry state.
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
			// The position is also used as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder hodle=null;
			// A recycled row reuses the ViewHolder from its tag instead of inflating and looking
			// up views again.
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
			// The logo loads asynchronously; reloading into the same recycled ImageView replaces
			// the earlier pending load.
			Picasso.with(getActivity()).load(list.get(position).classlogo)
			.into(hodle.img_group_title);
			hodle.iteam_group_name.setText(list.get(position).classname);
				// The listener is replaced on each bind so recycled rows do not carry an old
				// position's listener.
				hodle.iteam_groud_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					}
				});
			
			return convertView;
		}
		
	}
	/**
	 * Holds one row's child views between binds.
	 */
	class ViewHolder{
		ImageView img_group_title;
		TextView iteam_group_name;
		TextView iteam_group_peoper;
		TextView iteam_group_talk;
		LinearLayout iteam_groud_layout;
	}

}
