/*
 * Lists the current unit's classes as swipeable rows. Each row sits in a horizontal scroll view
 * whose title is stretched to the screen width, so the delete area is reached only by scrolling
 * the row. Loading follows the same path as the class list: onCreateView inflates once and sends
 * v1/UnitClass.List, and an OK NetBackData event received while resumed adds rows and redraws. A
 * touch listener on each row snaps its scroll shut or fully open, and openedRow lets the next
 * press close the row touched before. Tapping the left part opens Teacher_HomeWorkDeatilActivity.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * 我的作业
 */
public class MyHomeFragment extends Fragment implements View.OnClickListener{

	private View view;
	private Context context;
	private ListView my_homework_list;
	private MyHomeAdapter adapter;
	private List<ClassList> list;
	/**
	 * Holds the row view last handled by the touch listener; the next press scrolls that row shut
	 * before it handles the new one.
	 */
	private View openedRow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A kept view is detached from its old parent before being returned, because a View can
		// have only one parent. Only the first creation sends a request.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.class_home, null);
			my_homework_list = (ListView) view.findViewById(R.id.create_homework_list);
			list = new ArrayList<ClassList>();
			adapter = new MyHomeAdapter();
			my_homework_list.setAdapter(adapter);
			new MaterialHeader(context);
			RemindLayoutManager.get(my_homework_list)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(), RemindLayoutManager.get(
											my_homework_list).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("没有搜索到用户")
									.buildView(
											RemindLayoutManager.get(
													my_homework_list)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(), RemindLayoutManager.get(
											my_homework_list).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(my_homework_list)
											.getRootView(),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											my_homework_list();
										}
									}))
					/**
					 * 构建完成，不能忘记
					 */
					.register();
			my_homework_list();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * When offline with an empty list, it shows the settings placeholder. When offline with rows,
	 * it shows a toast. Otherwise it sends the request, and the reply arrives later via
	 * onEventMainThread.
	 */
	private void my_homework_list() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(my_homework_list).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
		} else {
			JSONObject jsonObject = new JSONObject();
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
	 * This fragment and ClassHomeFragment both react to v1/UnitClass.List. The activity shows one
	 * of them at a time, and only the resumed one is registered. Non-OK status codes are dropped.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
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

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	
	class MyHomeAdapter extends BaseAdapter{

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
				convertView = View.inflate(getActivity(), R.layout.iteam_my_homework, null);
				hodle.iteam_homework_data = (TextView) convertView.findViewById(R.id.iteam_homework_data);
				hodle.iteam_my_homework_cont = (TextView) convertView.findViewById(R.id.iteam_my_homework_cont);
				hodle.iteam_my_homework_title = (TextView) convertView.findViewById(R.id.iteam_my_homework_title);
				hodle.iteam_homework_left = (RelativeLayout) convertView.findViewById(R.id.iteam_homework_left);
				hodle.iteam_my_homework_update = (TextView) convertView.findViewById(R.id.iteam_my_homework_update);
				hodle.iteam_my_homework_img = (ImageView) convertView.findViewById(R.id.iteam_my_homework_img);
				hodle.iteam_my_homework_count = (TextView) convertView.findViewById(R.id.iteam_my_homework_count);
				hodle.iteam_homework_scroll = (HorizontalScrollView) convertView.findViewById(R.id.iteam_homework_scroll);
				hodle.iteam_homework_all = (RelativeLayout) convertView.findViewById(R.id.iteam_homework_all);
				hodle.item_my_homework_right_delete = (RelativeLayout) convertView.findViewById(R.id.item_my_homework_right_delete);
				// content is the title view itself and action is the delete area; the touch
				// handler uses the action's width to decide how far to snap.
				hodle.content = convertView.findViewById(R.id.iteam_my_homework_title);
				hodle.action = hodle.item_my_homework_right_delete;
				ViewGroup.LayoutParams lp = hodle.content.getLayoutParams();
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Widens the title to the display width in pixels, for example 1080 on a
				// 1080-pixel-wide screen. This pushes the delete area out of view until the row is
				// scrolled.
				lp.width = dm.widthPixels;
				
				convertView.setTag(hodle);
			} else {
				hodle = (ViewHolder) convertView.getTag();
			}
			
			if (!TextUtils.isEmpty(list.get(position).classlogo)) {
				Picasso.with(getActivity()).load(list.get(position).classlogo).into(hodle.iteam_my_homework_img);
			} else {
				hodle.iteam_my_homework_img.setImageBitmap(null);
				hodle.iteam_my_homework_img.setBackgroundResource(R.drawable.class_icon);
			}
			
			hodle.iteam_my_homework_title.setText(list.get(position).classname);
			
			// This listener is replaced further down, because a View keeps only its last
			// OnClickListener.
			hodle.iteam_homework_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					switch (event.getAction()) {
					// ACTION_DOWN has no break. After closing the previously opened row it falls
					// through and runs the snap logic for this row too. Other actions return
					// false.
					case MotionEvent.ACTION_DOWN:
						if (openedRow != null) {
							ViewHolder viewHolder = (ViewHolder) openedRow.getTag();
							viewHolder.iteam_homework_scroll.smoothScrollTo(0, 0);
						}
					case MotionEvent.ACTION_UP:
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						openedRow = v;
						int scrollX = viewHolder.iteam_homework_scroll.getScrollX();
						int actionW = viewHolder.action.getWidth();
						// Snaps to the nearer end, measured against half the action width. With a
						// 200-pixel delete area, a release at scrollX 80 closes the row (80 <
						// 100), and one at 130 opens it to 200.
						if (scrollX < actionW / 2) {
							viewHolder.iteam_homework_scroll.smoothScrollTo(0, 0);
						} else {
							viewHolder.iteam_homework_scroll.smoothScrollTo(actionW, 0);
						}
						result = true;
						break;
					}
					return result;
				}
			});
			// A recycled row can arrive still scrolled open from its earlier position, so it is
			// reset to closed without animation.
			if (hodle.iteam_homework_scroll.getScrollX() != 0) {
				hodle.iteam_homework_scroll.scrollTo(0, 0);
			}
			hodle.item_my_homework_right_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			// The click opens the detail screen with no extras attached.
			hodle.iteam_homework_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(getActivity(), Teacher_HomeWorkDeatilActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches the child views of one row; content and action are aliases, set in getView, for the
	 * title and the delete area.
	 */
	class ViewHolder {
		
		private TextView iteam_homework_data, iteam_my_homework_cont,
				iteam_my_homework_title, iteam_my_homework_update,iteam_my_homework_count;
		
		private ImageView iteam_my_homework_img;
		
		private RelativeLayout item_my_homework_right_delete,iteam_homework_all,iteam_homework_left;
		
		private HorizontalScrollView iteam_homework_scroll;
		
		public View content;
		
		public View action;
	
	}
}
