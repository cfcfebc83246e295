/*
 * Shows the articles returned by a keyword search, with pull-to-refresh, load-more paging, and
 * loading, empty and retry screens. The keyword arrives as the "edt_con" extra. getNetData sends a
 * "UnitArticle.List" request through GetData, and the result comes back as a NetBackData event to
 * onEventMainThread. That handler appends School rows to list and refreshes WenZhangAdapter. The
 * request and response sides share isRefresh, which marks a pending request, and pageIndex, which
 * names the next page for load-more.
 */
package com.cyraro.weixiao30.activity;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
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

public class SearchWenzhangActivity extends BaseOneActivity{


	private Intent activityIntent ;
	
	private TextView tv_back;
	private SearchView searchView;
	private int page =1;
	float flst_down_Y=0;
	
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCLE = 2;
	public static final int RESULT_FAILE = 2;
	/**
	 * Values of the "type" extra read in initActivityData; TYPE_SCAN_USER_INFO is used when the
	 * extra is absent.
	 */
	public static final int TYPE_CHOOSE_USER = 0x10;
	public static final int TYPE_SCAN_USER_INFO = 0x20;
	public static final int TYPE_SEARCH_USER = 0x30;
	
	private DobList dobList ;

	private int type;
	
	private int sex;
	/**
	 * Rows shown by the adapter. Each successful response appends to it, and it is emptied by a
	 * refresh response or by the retry button.
	 */
	private ArrayList<School> list;
	
	private ListView lv_content ;
	private PtrFrameLayout store_house_ptr_frame;
	
	private int pageSize = 20;
	/**
	 * Next page asked for by load-more; the first request also uses it, so it starts at 1.
	 */
	private int pageIndex = 1;
	
	private XListView gListView;
	private ProgressBar pb;
	private Integer totalCount;
	private ImageView g_sex;
	
	
	/**
	 * Rewritten on each row bind, so it holds the status of the last bound row only.
	 */
	private String isaudit = "IsAudit";
	private String IsSing = "IsSing";
	/**
	 * Search text from the "edt_con" extra, sent as KeyWord and passed on to the detail screen as
	 * "serch".
	 */
	private String ser_con;
	private int followCount ;
	private boolean isfollw;
	private boolean isfan;
	/**
	 * True from the moment a request is sent until onEventMainThread handles its result.
	 */
	private boolean isRefresh;
	private boolean isLoadALL;
	/**
	 * setContentView must come before initview, which finds its views in this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchwenzhang);
		toolbar.setTitle("搜索列表");
		initview();
		
	}

	/**
	 * Order matters: state views and the refresh header are set up first, then the first request
	 * is sent, and only then is the adapter attached.
	 */
	private void initview() {

		//获取传递的搜索内容
		
		ser_con = getIntent().getStringExtra("edt_con");
		
		System.out.println("================"+ser_con);
		
		// 获取组件

		store_house_ptr_frame = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView)findViewById(R.id.list_glist);



		MaterialHeader  header = new MaterialHeader(this);
		// Wraps the refresh frame so it can swap in loading, empty, network-setting and retry
		// views; onEventMainThread chooses among them.
		RemindLayoutManager.get(store_house_ptr_frame)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setEmptyView(GetNullErrorLoadingView.getInstance(this)
						.setImageViewID(R.drawable.content_icon_nolook)
						.setHintString("没有搜索到相关文章")
						.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setSettingView(GetNullErrorLoadingView.getSettingNetWork(SearchWenzhangActivity.this, RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setRetryView(GetNullErrorLoadingView.getInstance(this)
						.setHintString("请求失败")
						.setButtonString("点击重试")
						.setButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reloads from page 1 as many rows as were held, or one page if
								// none were, so 40 rows asks for PageSize 40. The size is read
								// before list.clear() runs.
								getNetData(list.isEmpty() ? pageSize : list.size(), 1, false);
								list.clear();
								adapter.notifyDataSetChanged();
							}
						})
						.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.register();

		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this,15), 0, UIUtils.dip2px(this,10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The header stays at least 1000 ms while loading and takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reloads page 1 with the page size set to the current row count, so the list
				// keeps its length: with 40 rows loaded it asks for PageSize 40, PageIndex 1. With
				// fewer than a page of rows it asks for one page.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// isRefresh is cleared when a response arrives, so pull-to-refresh stays
				// blocked while a request is pending.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
			}
		});


		// On load-more, asks for page pageIndex of pageSize rows with isClear false, so they are
		// appended; finishLoading in onEventMainThread ends each round.
		dobList = new DobList();
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					getNetData(pageSize, pageIndex,false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}


		initActivityData();

		// initActivityData has just set isRefresh through getNetData, so the loading view shows
		// until the first response arrives.
		if (isRefresh) {
			RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		}


		
		initActivitySetUp();
		
		
	}

	/**
	 * Builds the request body with Status 1, the keyword and the paging values. GetData sends it
	 * under "UnitArticle.List", and the result is matched by that name in onEventMainThread.
	 */
	private void getNetData(int pageCount,int pageNum,boolean isClear){

		JSONObject json = new JSONObject();
		try {
			json.put("Status",1);
			json.put("KeyWord",ser_con);
			json.put("PageSize",pageCount);  // 每页条数
			json.put("PageIndex",pageNum); // 当前页数
			// isClear is read back from the response in onEventMainThread to decide between
			// replacing and appending rows.
			GetData.getInstance().getNetData("UnitArticle.List", json.toString(), isClear);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Marks a request as pending until onEventMainThread reports the result.
		isRefresh = true;
	}

	private void initActivityData(){

		isRefresh = true;
		
		activityIntent=getIntent();
		type=activityIntent.getIntExtra("type",  TYPE_SCAN_USER_INFO);
		
		
		// Must exist before any response arrives and before the adapter reads its size.
		list = new ArrayList<>();
		//联网获取数据，填充适配器
		getNetData(pageSize,pageIndex,false);
	}

	private void initActivitySetUp() {
		
		// The adapter reads list directly.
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
	private WenZhangAdapter adapter;
 
	/**
	 * Rows are read from list by position; getItem returns null and getItemId returns 0, so
	 * nothing may rely on them.
	 */
	class WenZhangAdapter extends BaseAdapter {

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
			
			final ViewHodler viewHodler ;
			// Views of an inflated row are kept in its tag so a recycled row skips findViewById.
			if (convertView ==null) {
				
				viewHodler =new ViewHodler();	
				
				convertView =View.inflate(SearchWenzhangActivity.this, R.layout.searchwenzhang_item, null);
				
				//文章
				viewHodler.wz_title = (TextView) convertView.findViewById(R.id.wz_title);
				viewHodler.wz_name = (TextView) convertView.findViewById(R.id.wz_name);
				viewHodler.wz_leixing = (TextView) convertView.findViewById(R.id.gz_shifou);
				viewHodler.layout_wenzhang = (LinearLayout) convertView.findViewById(R.id.layout_wenzhang);
				viewHodler. layout_shenhe =(LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				
				
				convertView.setTag(viewHodler);
			}else {
				viewHodler =(ViewHodler) convertView.getTag();
			}
			//文章标题
			viewHodler.wz_title.setText(list.get(position).title);
			//分类名，提交人名，提交日期
			//转换
			
			long l = Long.valueOf(list.get(position).AddTime);  
			// AddTime is taken as milliseconds since the epoch and shown as yyyy-MM-dd in the
			// default time zone. For example, 86400000 is 1970-01-02 in UTC. A non-numeric value
			// makes Long.valueOf throw.
			Date date = new java.util.Date(l);  
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
			String str = format.format(date);
			
			viewHodler.wz_name.setText(list.get(position).CategoryName + " |"
					+ list.get(position).UserName +" |"+ str);
			
			// Approved rows hide the approval controls. Both branches set visibility because rows
			// are recycled.
			if(list.get(position).IsAudit){
				viewHodler.wz_leixing.setText("以审核");
				
				
				//审核通过，不显示审核按钮
				viewHodler. layout_shenhe.setVisibility(View.GONE);
				
				isaudit = "IsAudit";

			}else{
				viewHodler.wz_leixing.setText("待审核");
				// 复用的条目可能已隐藏审核按钮
				viewHodler. layout_shenhe.setVisibility(View.VISIBLE);
				isaudit = "Audit";
				}
			
			
			//跳转文章详情
			viewHodler.layout_wenzhang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// A new listener is set on each bind, so a recycled row opens the article at
					// its current position.
					Intent i = new Intent();
					// The article is identified to the detail screen by the row's CategoryID.
					i.putExtra("wz_id",list.get(position).CategoryID);

					// 按被点击条目的审核状态传递
					i.putExtra("is_id",list.get(position).IsAudit ? "IsAudit" : "Audit");
					// IsSing is never reassigned in this class, so this is always "IsSing".
					i.putExtra("sig_id",IsSing);

					i.putExtra("serch",ser_con);

					i.putExtra("t_type","sousuo");

					i.setClass(SearchWenzhangActivity.this, WenZhangXQActivity.class);
					startActivity(i);

					// Closes the search screen; the keyword travels with the intent as "serch".
					finish();

				}
			});
			
			return convertView;
		}
		
		}

	/**
	 * One holder per inflated row, stored in the row's tag.
	 */
	class ViewHodler{
		
			private TextView 	wz_title ;			//文章标题 
			private TextView 	wz_name;			//提交人 ，更新时间
			private TextView	wz_leixing;		//审核类型 
			private LinearLayout layout_wenzhang;
			private LinearLayout layout_shenhe;
			
	}

	//取出网络数据，原样填充界面
	public void onEventMainThread(NetBackData netData) {


		// EventBus delivers each NetBackData here on the main thread. Only "UnitArticle.List"
		// results are handled: status 1 counts as success, any other code as failure.
		if (netData.methName.equals("UnitArticle.List")) {
			switch (netData.statusCode) {
				case 1:

					// A refresh response replaces the rows; a load-more response is appended.
					if (netData.isClear)
						list.clear();

				isRefresh = false;
                RemindLayoutManager.get(store_house_ptr_frame).showContent();
                store_house_ptr_frame.refreshComplete();
                    // Unchecked cast: the payload must be a list of School for this request.
                    ArrayList<School> data = (ArrayList<School>) netData.data;
                    list.addAll(data);
				// The empty view shows only when nothing is held after appending.
				if (list.size() == 0)
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();

				adapter.notifyDataSetChanged();
                    // Advanced only on success, so a failed page is requested again with the same
                    // index by the next load-more; a refresh sets it past the rows now held.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();


					break;

				default:
					// Rows and pageIndex are kept on failure; the retry view's button reloads
					// them.
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					break;


			}

		}

	}


	@Override
	protected void onPause() {
		super.onPause();
		// Events are delivered only between onResume and onPause.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
