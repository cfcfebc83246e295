/*
 * Shows the photos of one album in a three-column grid, loading 20 per page. The album id, title
 * and unit id come from the starting intent; page 1 is requested at once and later pages are
 * appended when the grid is scrolled to its end. Replies arrive as NetBackData events. isLoading
 * and isLoadAll guard getPicList so at most one request runs and none follows once every photo is
 * loaded, and pull-to-refresh resets isLoadAll and reloads page 1 with clearing. Tapping a photo
 * hands the whole URL list and the tapped position to ScanPicActivity.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WeizhanPhotoListActivity extends BaseOneActivity implements PtrHandler {
	private PictureAdater adapter;
	private List<String> list;
	private int pageSize = 20;
	private boolean isLoading;
	/**
	 * Total photo count reported by the server in the last successful reply.
	 */
	private int count;
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";

	private String id;
	private String title;
	private String unitID;
	private GridView gv_pic_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent activityIntent = getIntent();
		id = activityIntent.getStringExtra(KEY_ID);
		title = activityIntent.getStringExtra(KEY_NAME);
		unitID = activityIntent.getStringExtra("unitid");
		initView();
		EventBus.getDefault().register(this);
	}

	private PtrFrameLayout ptr_myfollow_one;

	private void initView() {
		setContentView(R.layout.space_xiangce);
		toolbar.setTitle(title);
		gv_pic_list = (GridView) findViewById(R.id.gv_pic_list);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		// Wraps the refresh layout with loading, empty and retry states; retry reloads page 1,
		// subject to the guards in getPicList.
		RemindLayoutManager.getDefaultLayout(this, ptr_myfollow_one, "此相册没有图片", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPicList(pageSize, 1, true);
			}
		});
		initData();
	}

	private void initData() {
		list = new ArrayList<String>();
		// Sent before the adapter exists. The result can only be handled after onCreate registers
		// with EventBus, and by then initSetUp has run.
		getPicList(pageSize, 1, true);
		if (isLoading) {
			RemindLayoutManager.get(ptr_myfollow_one).showLoading();
		}
		initSetUp();
	}

	private void initSetUp() {
		adapter = new PictureAdater();
		gv_pic_list.setAdapter(adapter);
		gv_pic_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the last item is visible; an empty grid also matches, since 0 + 0 ==
				// 0. The next page is derived from the loaded count: with 40 items and pageSize 20
				// it asks for page 3.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (!isLoading && !isLoadAll) {
						getPicList(pageSize, list.size() / pageSize + 1, false);
					}
				}
			}
		});
	}

	/**
	 * 获取图片列表
	 */
	private void getPicList(int pageSize, int pageIndex, boolean isClear) {
		// Drops the call while a request is in flight or every photo is already loaded, which also
		// keeps onScroll from sending duplicate page requests.
		if (isLoading || isLoadAll) {
			return;
		}
		isLoading = true;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("PageSize", pageSize);
		jsonObject.put("CategoryID", id);
		jsonObject.put("PageIndex", pageIndex);
		jsonObject.put("UnitID", unitID);
		// isClear travels with the request and returns in the reply, deciding whether the list is
		// replaced or appended to.
		GetData.getInstance().getNetData("v1/UnitPhoto.PhotoList", jsonObject.toJSONString(), isClear);
	}

	private boolean isLoadAll;

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitPhoto.PhotoList")) {
			isLoading = false;

			ptr_myfollow_one.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear)
					list.clear();
				RemindLayoutManager.get(ptr_myfollow_one).showContent();
				// The reply holds the total photo count as key and this page's URLs as value.
				KeyValue<Integer, List<String>> data = (KeyValue<Integer, List<String>>) netData.data;
				count = data.getKey();
				list.addAll(data.getValue());
				// For a total of 45, pages of 20, 20 and 5 reach 45 and stop further loading.
				if (list.size() >= count) {
					isLoadAll = true;
				}
				if (list.size() == 0) {
					RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
				}
				adapter.notifyDataSetChanged();
				break;
			// Status 1001 is answered with a no-permission toast and the activity closes.
			case 1001:
				CommonUtil.showToast(this, "您没有权限查看此相册");
				finish();
				break;
			default:
				RemindLayoutManager.get(ptr_myfollow_one).showRetry();
				break;

			}
		}
	}

	class PictureAdater extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
				convertView = View.inflate(WeizhanPhotoListActivity.this, R.layout.iteam_picture, null);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			// Three square cells sharing the screen minus 12 dp; on a 1080 px screen at density 3
			// that is (1080 - 36) / 3 = 348 px.
			int width = (EnvironmentInfoManager.getScreenWidth() - UIUtils.dip2px(3 * 4)) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			iv_image.setLayoutParams(lp);
			String picUrl = AllRules.getSpacePicList(list.get(position), width);
			// Spaces are the only characters escaped here, becoming %20.
			picUrl = picUrl.replace(" ", "%20");
			Picasso.with(WeizhanPhotoListActivity.this).load(picUrl).config(Bitmap.Config.RGB_565).into(iv_image);
			// Set on every bind so a recycled view opens the position it now shows.
			iv_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					scanPic(list, position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Hands the list and starting page to ScanPicActivity through its static ScanData, not through
	 * the intent.
	 */
	public void scanPic(List<String> imagePaths, int position) {
		ScanPicActivity.ScanData.currentPage = position;
		ScanPicActivity.ScanData.setAllPath(imagePaths);
		Intent intent = new Intent(WeizhanPhotoListActivity.this, ScanPicActivity.class);
		startActivity(intent);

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
	protected void onDestroy() {
		super.onDestroy();
		// Subscribed from onCreate, so a reply that comes while paused is still received.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Refresh is refused while a request is running, so it cannot overlap a page load.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isLoading;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Must be reset first, or getPicList would return at once after every photo had been
		// loaded.
		isLoadAll = false;
		getPicList(pageSize, 1, true);
	}
}
