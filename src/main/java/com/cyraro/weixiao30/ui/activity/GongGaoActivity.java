/*
 * Lists the notices sent by the user's school, a page at a time, with pull-to-refresh and
 * load-more. Requests go through GetData, and replies come back as NetBackData events on the main
 * thread, where onEventMainThread fills list and moves pageIndex. A reload with isClear asks for
 * page 1 sized to cover every row already shown, then recomputes pageIndex. Rows open the send
 * status screen or the notice details, and a long press deletes after confirmation, followed by a
 * full reload.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishNotice;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告管理：有公告管理权限的用户看到本校发出的公告 (v1/UnitNoties.ListSendList)。
 * 发布公告，长按删除，点已查看/未查看进入发送状态，点公告进入详情（带“状态”按钮）。
 */
public class GongGaoActivity extends BaseOneActivity {

	private PtrFrameLayout store_house_ptr_frame;
	private ListView lv_content;
	private DobList dobList;
	/**
	 * Page size for load-more and the minimum size of a reload.
	 */
	private int pageSize = 20;
	/**
	 * The next page to request. It is only advanced when a reply arrives, so a failed load asks
	 * for the same page again.
	 */
	private int pageIndex = 1;
	private List<School> list = new ArrayList<School>();
	private GongGaoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoneigonggao);
		toolbar.setTitle("通知公告");
		EventBus.getDefault().register(this);
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView) findViewById(R.id.list_glist);
		RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame, "你还没有发布通知", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNetData(pageSize, 1, true);
			}
		});
		MaterialHeader header = new MaterialHeader(this);
		header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// One request covers every row already shown. With 45 rows it asks for PageSize
				// 45, page 1, and the reply replaces the list.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		dobList = new DobList();
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Appends without clearing. The page number comes from the last successful
					// reply.
					getNetData(pageSize, pageIndex, false);
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		adapter = new GongGaoAdapter();
		lv_content.setAdapter(adapter);
		RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		// The first load does not clear, since the list is still empty. pageIndex is 1 here.
		getNetData(pageSize, pageIndex, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		TextView bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		bt_complete.setText("发布");
		bt_complete.setTextColor(Color.WHITE);
		toolbar.addView(bt_complete, getLpToolbarRight(45, 35));
		bt_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GongGaoActivity.this, PublishNotice.class));
				// This screen closes once the publish screen starts.
				finish();
			}
		});
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear travels with the request and
	 * comes back on the reply, where it decides whether the list is replaced.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		JSONObject json = new JSONObject();
		try {
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			GetData.getInstance().getNetData("v1/UnitNoties.ListSendList", json.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openZhuangTai(School s, String one) {
		Intent i = new Intent(this, FaSongZTActivity.class);
		i.putExtra("one", one);
		i.putExtra("gg_id", s.ID);
		// Sent as strings, because FaSongZTActivity reads them with getStringExtra.
		i.putExtra("yikan", "" + s.ReadCount);
		i.putExtra("weikan", "" + s.NotReadCount);
		startActivity(i);
	}

	private void delete(final School s) {
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);
		((TextView) dialogview.findViewById(R.id.dial_title)).setText("您确定删除吗?");
		dialogview.findViewById(R.id.all_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject json = new JSONObject();
				try {
					json.put("ID", s.ID);
					// No reload here. The DeleteDigg success event triggers it.
					GetData.getInstance().getNetData("v1/UnitNoties.DeleteDigg", json.toString(), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		dialogview.findViewById(R.id.all_diss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogview);
		dialog.show();
	}

	class GongGaoAdapter extends BaseAdapter {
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
			// Rows are recycled, so every listener below is attached again on each bind to capture
			// the School at this position.
			if (convertView == null) {
				convertView = View.inflate(GongGaoActivity.this, R.layout.iteam_gonggao, null);
			}
			final School s = list.get(position);
			convertView.findViewById(R.id.gonggao_chakan).setVisibility(View.GONE);
			String title = s.title == null ? "" : s.title;
			((TextView) convertView.findViewById(R.id.gonggao_title)).setText(title.length() > 20 ? title.substring(0, 20) + "..." : title);
			((TextView) convertView.findViewById(R.id.gonggao_con)).setText(s.Content);
			((TextView) convertView.findViewById(R.id.gonggao_time)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.AddTime)));
			((TextView) convertView.findViewById(R.id.gonggao_yikan)).setText(s.ReadCount + "人已查看");
			((TextView) convertView.findViewById(R.id.gonggao_weikan)).setText(s.NotReadCount + "未查看");
			convertView.findViewById(R.id.layout_yikan).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openZhuangTai(s, "one_yikan");
				}
			});
			convertView.findViewById(R.id.layout_weikan).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openZhuangTai(s, "tow_weikan");
				}
			});
			View row = convertView.findViewById(R.id.gogngao_id);
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					delete(s);
					return true;
				}
			});
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(GongGaoActivity.this, GongGaoXQActivity.class);
					i.putExtra("Gg_id", s.ID);
					i.putExtra("school_type", "gonggao");
					i.putExtra("yikan", "" + s.ReadCount);
					i.putExtra("weikan", "" + s.NotReadCount);
					startActivity(i);
				}
			});
			return convertView;
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitNoties.ListSendList")) {
			// Runs first, so the pull header stops for failures as well.
			store_house_ptr_frame.refreshComplete();
			if (netData.statusCode != Constant.NET_BACK_OK) {
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				dobList.finishLoading();
				return;
			}
			if (netData.isClear) {
				list.clear();
				pageIndex = 1;
			}
			// The reply must be a map holding an ArrayList<School> under "list" and a numeric
			// string under "totalCount".
			HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
			list.addAll((ArrayList<School>) net.get("list"));
			// DobList gets the server total, which lets it know when every row has been loaded.
			dobList.setMaxItemsCount(Integer.valueOf((String) net.get("totalCount")));
			if (list.size() == 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
			} else {
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
			}
			adapter.notifyDataSetChanged();
			// After a reload the next page is found from the row count. 40 rows with a page size
			// of 20 give (40 + 19) / 20 + 1 = 3. After a load-more the page number just goes up by
			// one.
			pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
			dobList.finishLoading();
		} else if (netData.methName.equals("v1/UnitNoties.DeleteDigg") && netData.statusCode == Constant.NET_BACK_OK) {
			// Reloads all shown rows so the deleted notice disappears and the rest stay loaded.
			getNetData(Math.max(list.size(), pageSize), 1, true);
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(EventRefresh eventRefresh) {
		// Type 6 gets the same full reload as a pull.
		if (eventRefresh.getType() == 6) {
			getNetData(Math.max(list.size(), pageSize), 1, true);
		}
	}
}
