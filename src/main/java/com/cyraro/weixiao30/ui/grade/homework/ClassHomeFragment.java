/*
 * Shows the current user's unit's classes as rows with a logo and name, and each row opens the
 * homework detail screen. onCreateView inflates the layout once, backs the list with an in-memory
 * list through the adapter, registers the loading, empty, settings and retry views, and sends the
 * class-list request. The reply comes back as a NetBackData event on the main thread, and only
 * while the fragment is between onResume and onPause. An OK reply is added to the list and the
 * adapter is told to redraw.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 班级作业Fragment
 */
public class ClassHomeFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Context context;

	private ListView homework_list;
	
	private List<ClassList> list;
	private ClassHomeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A View can have only one parent, so a view kept from an earlier attach is first detached
		// from its old container. Only the first creation sends a request; a re-attached fragment
		// shows the rows it already holds.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.class_home, null);
			homework_list = (ListView) view.findViewById(R.id.create_homework_list);
			list = new ArrayList<ClassList>();
			adapter = new ClassHomeAdapter();
			homework_list.setAdapter(adapter);
			
			new MaterialHeader(context);
			// The retry view's listener re-runs HomeWork_List, so a failed load can be repeated
			// from the placeholder.
			RemindLayoutManager.get(homework_list)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(), RemindLayoutManager.get(
											homework_list).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("没有搜索到用户")
									.buildView(
											RemindLayoutManager.get(
													homework_list)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(), RemindLayoutManager.get(
											homework_list).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(homework_list)
											.getRootView(),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											HomeWork_List();
										}
									}))
					/**
					 * 构建完成，不能忘记
					 */
					.register();
			HomeWork_List();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * When offline with nothing loaded yet, the network-settings placeholder replaces the list.
	 * When offline with rows already shown, only a toast appears, so the rows stay visible. When
	 * online, it posts the unit ID to v1/UnitClass.List, and the result arrives later through
	 * onEventMainThread rather than as a return value.
	 */
	private void HomeWork_List() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(homework_list).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
		} else {
			JSONObject jsonObject = new JSONObject();
			// Any exception, including a null current user or unit in this chain, is only printed,
			// and no request is sent.
			try {
				jsonObject.put("UnitID", WXHelper.getUserManage()
						.getCurrentUser().unit.unitID);
				GetData.getInstance().getNetData("v1/UnitClass.List",
						jsonObject.toString(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * EventBus calls this on the main thread for every NetBackData posted while the fragment is
	 * registered, so it filters by method name. Replies for other methods and non-OK status codes
	 * are ignored. MyHomeFragment filters on the same method name.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				// Rows are added after any already held, so a later OK reply extends the list
				// instead of replacing it.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Registering here and unregistering in onPause keeps each register matched by one unregister,
	 * and replies arrive only while the fragment is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	class ClassHomeAdapter extends BaseAdapter {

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
			ViewHolder hodle;
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.iteam_homework, null);
				hodle.iteam_homework_data = (TextView) convertView.findViewById(R.id.iteam_homework_data);
				hodle.iteam_homework_cont = (TextView) convertView.findViewById(R.id.iteam_homework_cont);
				hodle.iteam_homework_title = (TextView) convertView.findViewById(R.id.iteam_homework_title);
				hodle.iteam_homework_layout = (LinearLayout) convertView.findViewById(R.id.iteam_homework_layout);
				hodle.iteam_homework_update = (TextView) convertView.findViewById(R.id.iteam_homework_update);
				hodle.iteam_homework_img = (ImageView) convertView.findViewById(R.id.iteam_homework_img);
				convertView.setTag(hodle);
			} else {
				hodle = (ViewHolder) convertView.getTag();
			}

			if (!TextUtils.isEmpty(list.get(position).classlogo)) {
				Picasso.with(getActivity()).load(list.get(position).classlogo).into(hodle.iteam_homework_img);
			} else {
				// A recycled row may still have a load pending for its earlier position.
				// Cancelling it keeps that image from landing over the placeholder icon.
				Picasso.with(getActivity()).cancelRequest(hodle.iteam_homework_img);
				hodle.iteam_homework_img.setImageBitmap(null);
				hodle.iteam_homework_img.setBackgroundResource(R.drawable.class_icon);
			}
			hodle.iteam_homework_title.setText(list.get(position).classname);
			// The click opens the detail screen with no extras attached.
			hodle.iteam_homework_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(getActivity(), OK_HomeWorkDeatilActiviy.class);
						startActivity(i);
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		TextView iteam_homework_data, iteam_homework_cont, iteam_homework_title,iteam_homework_update;
		LinearLayout iteam_homework_layout;
		ImageView iteam_homework_img;
		
	}
}
