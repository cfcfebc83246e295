/*
 * Shows a unit's photo albums as a grid of square covers with each album's title and photo count.
 * On first view creation it either fills the grid from the local database when there is no
 * connection, or requests the album list from the network. The reply arrives as a NetBackData
 * event on the main thread. The hosting activity drives pull-to-refresh through the callback:
 * setRefreshView hands over the PtrFrameLayout, isCanRefresh gates the gesture and setRefresh
 * re-sends the request. Tapping an album opens WeizhanPhotoListActivity for that album, and
 * EventBus registration spans onCreate to onDestroy.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.unit.UnitPhotoCategory;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeiZhanPhotoListFragment extends BaseOneFragment implements WeiZhanActivity.WeiZhanFragmentCallBack {
	private GridView gv_pic_list;
	private ArrayList<UnitPhotoCategory> data;
	private MyAdapter adapter;
	private boolean isLoading;
	private String unitID;
	private View rootView;
	private int gridWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Arguments must be set with a "unitid" string; it keys both the database lookup and every
		// request.
		unitID = getArguments().getString("unitid");
		gridWidth = getGridWidth();
	}

	/**
	 * Width in pixels shared by the grid cells, each cell being half of it; for a 1080 px screen
	 * this gives 1002, so cells are 501 px square.
	 */
	private int getGridWidth() {
		int screenWidth = EnvironmentInfoManager.getScreenWidth();
		return screenWidth - 78;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so a later onCreateView returns the same grid and data
		// without loading again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_photo_folder_list, null);
			gv_pic_list = (GridView) rootView.findViewById(R.id.gv_pic_list);
			// Wraps the grid with loading, empty and retry states; its click listener re-sends the
			// network request.
			RemindLayoutManager.getDefaultLayout(getActivity(), gv_pic_list, "您的单位还没有创建相册",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getData();
						}
					});
			initData();
		}

		return rootView;
	}

	private void initData() {
		data = new ArrayList<UnitPhotoCategory>();
		setUp();
		// Offline path: cached albums are shown at once and no request is made.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// 加载数据库
			List<UnitPhotoCategory> lanMuPhotoList = NetDataHandler.getLanMuPhotoList(unitID);
			RemindLayoutManager.get(gv_pic_list).showContent();
			data.addAll(lanMuPhotoList);
			if (data.size() == 0) {
				RemindLayoutManager.get(gv_pic_list).showEmpty();
			}
			adapter.notifyDataSetChanged();
			// Marks the list as cache so the first successful network reply replaces it even when
			// that reply's isClear is false.
			isLoadingCache = true;
		} else {
			getData();
		}
		// isLoading is only true when getData ran, so the loading state appears only on the online
		// path.
		if (isLoading) {
			RemindLayoutManager.get(gv_pic_list).showLoading();
		}
	}

	private void getData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("UnitID", unitID);
		// The reply comes back later as a NetBackData event carrying this same method name, which
		// onEventMainThread matches on.
		GetData.getInstance().getNetData("v1/UnitPhotoCategory.CategoryList", jsonObject.toJSONString(), true, unitID);
		isLoading = true;
	}

	private void setUp() {
		adapter = new MyAdapter();
		gv_pic_list.setAdapter(adapter);

		gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Album pages load from the network, so taps are refused while offline.
				if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
					CommonUtil.showToast(getActivity(), "网络断开连接，无法查看");
					return;
				}
				UnitPhotoCategory unitPhotoCategory = data.get(position);
				Intent intent = new Intent(getActivity(), WeizhanPhotoListActivity.class);
				intent.putExtra(WeizhanPhotoListActivity.KEY_ID, unitPhotoCategory.id);
				intent.putExtra(WeizhanPhotoListActivity.KEY_NAME, unitPhotoCategory.title);
				intent.putExtra("unitid", unitID);
				getActivity().startActivity(intent);
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wei_zhan_category_image, null);
				// Square cells of half the grid width, set only when a view is first inflated;
				// recycled views keep them.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(gridWidth / 2, gridWidth / 2);
				convertView.setLayoutParams(lp);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			TextView tv_image_name = (TextView) convertView.findViewById(R.id.tv_image_name);
			TextView tv_image_count = (TextView) convertView.findViewById(R.id.tv_image_count);
			tv_image_count.setText(data.get(position).photoCount + "张");
			tv_image_name.setText(data.get(position).title);
			try {
				String replace = URLEncoder.encode(data.get(position).picUrl, "utf-8").replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
				System.out.println(replace);
				// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
				Picasso.with(getActivity()).load(AllRules.getSpacePicList(replace, gridWidth / 2)).config(Bitmap.Config.RGB_565).into(iv_image);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	public void onEventMainThread(NetBackData netData) {
		// Every request posts the same event type, so replies are filtered by method name.
		if (netData.methName.equals("v1/UnitPhotoCategory.CategoryList")) {
			isLoading = false;
			// ptr must have been given through setRefreshView before any reply arrives.
			ptr.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear)
					data.clear();
				if (isLoadingCache) {
					data.clear();
					isLoadingCache = false;
				}
				RemindLayoutManager.get(gv_pic_list).showContent();
				List<UnitPhotoCategory> photoList = (List<UnitPhotoCategory>) netData.data;
				data.addAll(photoList);
				if (data.size() == 0) {
					RemindLayoutManager.get(gv_pic_list).showEmpty();
				}
				adapter.notifyDataSetChanged();
				break;
			// On failure existing albums stay and only a toast appears; the retry state is shown
			// only when there is nothing to display.
			default:
				if (data.size() > 0) {
					CommonUtil.showToast(getActivity(), netData.errorText);
				} else {
					RemindLayoutManager.get(gv_pic_list).showRetry();
				}
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		StatService.onResume(this);
	}

	@Override
	public void setRefresh() {
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private PtrFrameLayout ptr;
	private boolean isLoadingCache;

	@Override
	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}

	/**
	 * Allows pull-to-refresh only when no request is running and the grid is at its top: scrolled
	 * up means a first visible position above 0 or a first child whose top sits above the top
	 * padding; an empty grid counts as at the top.
	 */
	@Override
	public boolean isCanRefresh() {
		boolean canScrollUp = false;
		GridView listView = gv_pic_list;
		if (listView.getChildCount() > 0) {
			canScrollUp = listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop();
		}
		return !isLoading && !canScrollUp;
	}
}
