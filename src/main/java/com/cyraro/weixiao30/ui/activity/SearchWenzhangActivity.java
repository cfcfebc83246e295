/*
 * Shows a paged list of articles that match a keyword passed in the launching intent, fetched with
 * the "v1/UnitArticle.ArticleList" request. Requests go out through the GetData singleton. Replies
 * come back as NetBackData events on the main thread, and this screen receives them only between
 * onResume and onPause. The list field is shared by the adapter and the reply handler, while
 * pageIndex and isRefresh track paging and whether a request is in flight. Pull-to-refresh, the
 * load-more footer and the retry view all go through getNetData, and tapping a row opens
 * WenZhangXQActivity and closes this screen.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.XListView.XListView;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWenzhangActivity extends BaseOneActivity {

	private ListView lv_content;
	/**
	 * Set to true whenever a request is sent and cleared when an article-list reply arrives. While
	 * true it blocks pull-to-refresh, and on start it decides whether the loading view is shown.
	 */
	private boolean isRefresh;
	private ArrayList<School> list;
	private WenZhangAdapter adapter;
	private PtrFrameLayout store_house_ptr_frame;
	private Intent activityIntent;
	private SearchView searchView;
	float flst_down_Y = 0;
	private ImageView g_sex;
	private TextView tv_back;
	private boolean isfollw;
	private boolean isfan;
	private int sex;
	private int page = 1;
	private int followCount;
	private DobList dobList;
	private boolean isLoadALL;
	private int pageSize = 20;
	/**
	 * Next page to request for load-more; starts at 1 and is recalculated after each successful
	 * reply.
	 */
	private int pageIndex = 1;
	private ProgressBar pb;
	private Integer totalCount;
	private int type;
	public static final int TYPE_SCAN_USER_INFO = 32;
	public static final int TYPE_CHOOSE_USER = 16;
	/**
	 * Both flag bits together, 32 | 16 = 48.
	 */
	public static final int TYPE_SEARCH_USER = TYPE_SCAN_USER_INFO | TYPE_CHOOSE_USER;
	private XListView gListView;
	/**
	 * Value sent to the detail screen as "is_id": "IsAudit" for audited articles, "Audit" for the
	 * rest.
	 */
	private String isaudit="IsAudit";
	private String IsSing="IsSing"; 
	/**
	 * Search keyword from the "edt_con" extra, sent as KeyWord and passed on to the detail screen
	 * as "serch".
	 */
	private  String ser_con;
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILE = 2;
	public static final int RESULT_CANCLE = 2;

	/**
	 * 初始化数据 设置适配器
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchwenzhang);
		toolbar.setTitle("搜索列表");
		initview();
	}

	/**
	 * 初始化布局方法
	 */
	private void initview() {
		Intent it=getIntent();
		ser_con=it.getStringExtra("edt_con");
		System.out.println("================"+ser_con);
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView) findViewById(R.id.list_glist);
		MaterialHeader header = new MaterialHeader(SearchWenzhangActivity.this);
		// Registers the state views on the refresh frame: loading, empty with a "no matching
		// articles" hint, network settings, and retry. The retry button restarts from page 1 and
		// empties the list.
		RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(SearchWenzhangActivity.this, RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(SearchWenzhangActivity.this).setImageViewID(R.drawable.content_icon_nolook).setHintString("没有搜索到相关文章").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(SearchWenzhangActivity.this, RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(GetNullErrorLoadingView.getRetryView(SearchWenzhangActivity.this, RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				getNetData(pageSize, pageIndex, false);
				// The reply is handled later as a main-thread event, so clearing here still
				// empties the list before the new rows are added.
				list.clear();
				adapter.notifyDataSetChanged();
			}
		})).register();
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(SearchWenzhangActivity.this, 15), 0, UIUtils.dip2px(SearchWenzhangActivity.this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The refresh header stays visible for at least 1000 ms and takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		// Pull-to-refresh reloads everything already shown (at least one page) in a single request
		// from page 1, e.g. 40 rows shown gives PageSize 40, PageIndex 1.
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the list is scrolled to the top and no request is
				// pending.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
			}
		});
		// DobList adds the load-more footer. If register throws NoListViewException, load-more is
		// never set up, and only the first page and pull-to-refresh work.
		dobList = new DobList();
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			// DobList setOnLoadMoreListener
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Appends the page at pageIndex, with isClear false.
					getNetData(pageSize, pageIndex, false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		// Sends the first request before the adapter exists. The reply is only handled once
		// onResume has registered with EventBus, and the adapter is set by then.
		initActivityData();
		// initActivityData has just set isRefresh, so the loading view is shown for the first
		// request.
		if (isRefresh) {
			RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		}
		initActivitySetUp();
	}
	/**
	 * 获取网络数据
	 * @param pageCount
	 * @param pageNum
	 * @param isClear
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Request body: Status 1, KeyWord, PageSize and PageIndex. isClear goes to GetData and is
		// read back as netData.isClear, where true replaces the list instead of appending to it.
		JSONObject json=new JSONObject();
		try {
			json.put("Status", 1);
			// JSONObject.put with a null value removes the key, so a missing keyword leaves
			// KeyWord out of the request.
			json.put("KeyWord",ser_con);
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			GetData.getInstance().getNetData("v1/UnitArticle.ArticleList", json.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set for every request and cleared when onEventMainThread handles the reply.
		isRefresh = true;
	}
	private void initActivityData() {
		isRefresh = true;
		activityIntent = getIntent();
		// Defaults to TYPE_SCAN_USER_INFO (32) when the extra is missing.
		type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
		list = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}
	private void initActivitySetUp() {
		adapter = new WenZhangAdapter();
		lv_content.setAdapter(adapter);
		initActivityListener();
	}
	private void initActivityListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	/**
	 * 设置适配器
	 *
	 */
	class WenZhangAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the shared list, which the reply handler fills before calling
			// notifyDataSetChanged.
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
			ViewHodler hodler;
			// Inflates and caches the subviews only for new rows; recycled rows reuse the holder
			// from their tag.
			if (convertView==null) {
				hodler=new ViewHodler();
				convertView = View.inflate(SearchWenzhangActivity.this, R.layout.searchwenzhang_item, null);
				hodler.wz_title=(TextView) convertView.findViewById(R.id.wz_title);
				hodler.wz_name=(TextView) convertView.findViewById(R.id.wz_name);
				hodler.wz_leixing=(TextView) convertView.findViewById(R.id.gz_shifou);
				hodler.layout_wenzhang=(LinearLayout) convertView.findViewById(R.id.layout_wenzhang);
				hodler.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				convertView.setTag(hodler);
			}else {
				hodler=(ViewHodler) convertView.getTag();
			}
			hodler.wz_title.setText(list.get(position).title);
			// AddTime is treated as milliseconds since the epoch and formatted in the device time
			// zone, e.g. 0 shows as 1970-01-01 in UTC.
			long l=Long.valueOf(list.get(position).AddTime);
			java.util.Date date=new java.util.Date(l);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			String str=sdf.format(date);
			// Subtitle has the form "category |user |date".
			hodler.wz_name.setText(list.get(position).CategoryName+" |"+list.get(position).UserName+" |"+str);
			if (list.get(position).IsAudit) {
				hodler.wz_leixing.setText("以审核");
				hodler.layout_shenhe.setVisibility(View.GONE);
				isaudit="IsAudit";
			}else {
				hodler.wz_leixing.setText("待审核");
				// recycled views may have hidden this section
				hodler.layout_shenhe.setVisibility(View.VISIBLE);
				isaudit="Audit";
			}
			// A new listener is set on every bind so it captures this row's final position.
			hodler.layout_wenzhang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// audit state of the clicked item, not of the last bound one
					isaudit = list.get(position).IsAudit ? "IsAudit" : "Audit";
					Intent i=new Intent();
					i.putExtra("wz_id", list.get(position).CategoryID);
					i.putExtra("is_id", isaudit);
					i.putExtra("sig_id", IsSing);
					i.putExtra("serch", ser_con);
					i.putExtra("t_type","sousuo");
					i.putExtra("wz_url", list.get(position).url);
					i.setClass(SearchWenzhangActivity.this, WenZhangXQActivity.class);
					startActivity(i);
					// Closes the search screen once the detail screen has been started.
					finish();
				}
			});
			return convertView;
		}
	}
	/**
	 * Caches a row's subviews so getView skips findViewById on recycled rows.
	 */
	class ViewHodler {
		private TextView wz_title;
		private TextView wz_name;
		private TextView wz_leixing;
		private LinearLayout layout_wenzhang;
		private LinearLayout layout_shenhe;
	}
	public void onEventMainThread(NetBackData netData) {
		// Replies to other requests go to the same handler and are ignored here.
		if (netData.methName.equals("v1/UnitArticle.ArticleList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// Shows the empty view only when nothing is held after merging, e.g. a first
				// search with no hits.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Each successful non-refresh reply advances the page, e.g. the first load fetches
				// page 1 and leaves pageIndex at 2 for the next load-more; a refresh sets it past
				// the rows now held.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:
				// On failure, clears the pending flag, stops both spinners and shows retry. The
				// list and pageIndex are left unchanged, so the next load-more asks for the same
				// page again.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops receiving replies while the screen is paused.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again each time the screen returns to the foreground, so replies can update
		// the list.
		EventBus.getDefault().register(this);
	}
}
